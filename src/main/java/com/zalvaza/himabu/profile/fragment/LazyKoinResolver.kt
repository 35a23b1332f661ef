package com.zalvaza.himabu.profile.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.video.PlaybackController

class LazyKoinResolver(
        private val callbacks : ComponentCallbacks,
        private val name : String?,
        private val qualifier : m.a.b.f.b_2?,
        private val parameters : () -> Any) : () -> Any {

    /**
     * Gets the instance of the given class from Koin, injecting
     * its dependencies.
     */
    override fun invoke(): Any {
        // Always resolves PlaybackController, whatever the caller expects. This class caches
        // nothing, so every invoke repeats the lookup.
        val clazz = PlaybackController::class
        val instance = m.a.a.a.a.a_2.a(callbacks).a().a(m.a.b.b.k_2(name, clazz, qualifier, parameters))
        return instance
    }

}
