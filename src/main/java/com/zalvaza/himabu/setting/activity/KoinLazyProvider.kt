/*
 * Function that looks up a VideoPlayback in the component's Koin instance registry on each call,
 * using the stored name, scope and parameters.
 */
package com.zalvaza.himabu.setting.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.video.VideoPlayback
import org.koin.android.ext.android.getKoin

class KoinLazyProvider(
    val component: ComponentCallbacks,
    val name: String,
    val scope: org.koin.core.scope.Scope?,
    val parameters: Function0<*>,
) : () -> VideoPlayback {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): VideoPlayback {
        return component.getKoin().instanceRegistry.resolve(
            org.koin.core.instance.InstanceRequest(name, VideoPlayback::class, scope, parameters as () -> Nothing)
        )
    }
}
