package com.zalvaza.himabu.video

import android.content.ComponentCallbacks
import com.zalvaza.himabu.youtube.YoutubeRepository

class YoutubeLazyInject(
        private val callbacks: ComponentCallbacks,
        private val qualifier: String,
        private val parameters: m.a.b.f.b_2?,
        private val parametersProvider: () -> Any
) : () -> Any {
  override fun invoke(): Any {
    // Resolves YoutubeRepository with the stored qualifier and parameters, and repeats the lookup
    // on every invocation.
    return m.a.a.a.a.a_2.a(callbacks).a().a(m.a.b.b.k_2(qualifier, YoutubeRepository::class, parameters, parametersProvider))
  }
}
