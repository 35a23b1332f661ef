package com.zalvaza.himabu.post.create

import android.content.ComponentCallbacks
import com.zalvaza.himabu.video.PlaybackController

/**
 * Looks up PlaybackController from the container tied to owner. Nothing is stored here, so each
 * invoke repeats the lookup.
 */
class VideoFeatureViewModelLazy(private val owner: ComponentCallbacks,
                                private val qualifier: String?,
                                private val parameters: m.a.b.f.b_2?,
                                private val parametersProvider: () -> Any?) : () -> PlaybackController {
    override fun invoke(): PlaybackController {
        return m.a.a.a.a.a_2.a(owner).a().a(m.a.b.b.k_2(qualifier,
            PlaybackController::class,
            parameters,
            parametersProvider))
    }
}
