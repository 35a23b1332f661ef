/*
 * Resolves a SoundPlayer from the owner's Koin registry lazily, as a Function0 that runs the
 * lookup only when called.
 */
package com.zalvaza.himabu.base.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.util.SoundPlayer
import org.koin.android.ext.android.getKoin

class KoinLazyUtil(
    private val owner: ComponentCallbacks,
    private val qualifierName: String,
    private val qualifier: org.koin.core.scope.Scope?,
    private val parameters: org.koin.core.parameter.ParameterDefinition
) : Function0<SoundPlayer> {
    /**
     * Each call issues a new request with the stored qualifier name, scope and parameters, and
     * keeps no result.
     */
    override fun invoke(): SoundPlayer {
        return owner.getKoin().instanceRegistry.resolve(
            org.koin.core.instance.InstanceRequest(qualifierName, SoundPlayer::class, qualifier, parameters)
        )
    }
}
