/*
 * A () -> SoundPlayer whose invoke resolves a SoundPlayer through the owner's Koin container,
 * forwarding the qualifier, optional scope and parameters stored at construction.
 */
package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.util.SoundPlayer
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class SoundPlayerInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val scope: Scope?, private val parameters: ParameterDefinition) : () -> SoundPlayer {
    override fun invoke(): SoundPlayer {
        return owner.getKoin().get<SoundPlayer>(qualifier, scope, parameters)
    }
}
