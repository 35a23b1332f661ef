/*
 * Koin factory function that ignores its ParameterList. It resolves Resources and AppPreferences
 * from the registry by class, with an empty name and no parameters, and builds a new SoundPlayer
 * from them on each call.
 */
package com.zalvaza.himabu

import android.content.res.Resources
import com.zalvaza.himabu.util.SoundPlayer

class UtilsProvider(private val owner: org.koin.dsl.context.ModuleDefinition) : (org.koin.core.parameter.ParameterList) -> SoundPlayer {
    override fun invoke(it: org.koin.core.parameter.ParameterList): SoundPlayer {
        val resources = owner.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", Resources::class, null, org.koin.core.parameter.emptyParameterDefinition())) as Resources
        val prefs = owner.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", AppPreferences::class, null, org.koin.core.parameter.emptyParameterDefinition())) as AppPreferences
        return SoundPlayer(resources, prefs)
    }
}
