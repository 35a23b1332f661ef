package com.zalvaza.himabu.video

import android.content.ComponentCallbacks

class ExoPlayerLazyInject(
    private val callbacks: ComponentCallbacks,
    private val qualifier: String,
    private val parameters: m.a.b.f.b_2?,
    private val parametersProvider: () -> Any
) : () -> Any {
    override fun invoke(): Any {
        // Every call repeats the lookup for this class with the stored qualifier and parameters.
        return m.a.a.a.a.a_2.a(callbacks).a().a(m.a.b.b.k_2(qualifier, com.google.android.exoplayer2.h.m_2.a_2::class, parameters, parametersProvider))
    }
}
