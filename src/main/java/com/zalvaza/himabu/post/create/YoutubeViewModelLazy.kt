package com.zalvaza.himabu.post.create

import android.content.ComponentCallbacks
import com.zalvaza.himabu.youtube.YoutubeRepository

/**
 * Looks up YoutubeRepository from the container tied to owner. No instance is kept here, so every
 * invoke repeats the lookup.
 */
class YoutubeViewModelLazy(private val owner: ComponentCallbacks,
                        private val qualifier: String?,
                        private val parameters: m.a.b.f.b_2?,
                        private val parametersProvider: () -> Any?) : () -> YoutubeRepository {
    override fun invoke(): YoutubeRepository {
        return m.a.a.a.a.a_2.a(owner).a().a(m.a.b.b.k_2(qualifier,
            YoutubeRepository::class,
            parameters,
            parametersProvider))
    }
}
