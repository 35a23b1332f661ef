package com.zalvaza.himabu.video

import android.content.ComponentCallbacks

class VideoStoreLazyInject(
        private val callbacks: ComponentCallbacks,
        private val qualifier: String,
        private val parameters: m.a.b.f.b_2?,
        private val parametersProvider: () -> Any
) : () -> Any {
  override fun invoke(): Any {
    // Same lookup with PlaybackController as the requested type; nothing is cached between calls.
    return m.a.a.a.a.a_2.a(callbacks).a().a(m.a.b.b.k_2(qualifier, PlaybackController::class, parameters, parametersProvider))
  }
}
