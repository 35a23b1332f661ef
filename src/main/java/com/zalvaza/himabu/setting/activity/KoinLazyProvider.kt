package com.zalvaza.himabu.setting.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.video.PlaybackController

class KoinLazyProvider(
    val component: ComponentCallbacks,
    val name: String,
    val scope: m.a.b.f.b_2?,
    val parameters: Function0<*>,
) : () -> PlaybackController {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): PlaybackController {
        return m.a.a.a.a.a_2.a(component).a().a(
            m.a.b.b.k_2(name, PlaybackController::class, scope, parameters as () -> Nothing)
        )
    }
}
