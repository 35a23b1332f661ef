package com.zalvaza.himabu.post.create

import android.content.ComponentCallbacks

/**
 * Resolves the player-related type from the container tied to owner. Nothing is stored, so the
 * lookup repeats on every invoke.
 */
class PlayerViewModelLazy(private val owner: ComponentCallbacks,
                        private val qualifier: String?,
                        private val parameters: m.a.b.f.b_2?,
                        private val parametersProvider: () -> Any?) : () -> com.google.android.exoplayer2.h.m_2.a_2 {

    override fun invoke(): com.google.android.exoplayer2.h.m_2.a_2 {
        return m.a.a.a.a.a_2.a(owner).a().a(m.a.b.b.k_2(qualifier,
            com.google.android.exoplayer2.h.m_2.a_2::class,
            parameters,
            parametersProvider))
    }
}
