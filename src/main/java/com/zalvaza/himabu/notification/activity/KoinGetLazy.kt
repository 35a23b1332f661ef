package com.zalvaza.himabu.notification.activity

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin

/**
 * Resolves ActivitySource from the owner's Koin container on every invocation; nothing is cached
 * here.
 */
class KoinGetLazy(
    private val owner: ComponentCallbacks,
    private val beanName: String,
    private val qualifier: m.a.b.f.b_2?,
    private val parameters: () -> m.a.b.c.a_2
) : Function0<ActivitySource> {
    override fun invoke(): ActivitySource {
        // Get Koin from ComponentCallbacks owner
        return owner.getKoin().a().a(m.a.b.b.k_2(beanName, ActivitySource::class, qualifier, parameters))
    }

}
