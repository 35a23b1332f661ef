package com.zalvaza.himabu.base.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.ads.AdsManager

class KoinLazyAdsManager(
    private val owner: ComponentCallbacks,
    private val qualifierName: String?,
    private val qualifier: m.a.b.f.b_2?,
    private val parameters: (() -> Any?)?
) : Function0<AdsManager> {
    /**
     * Every invoke repeats the AdsManager lookup with the same arguments, and nothing is cached
     * here.
     */
    override fun invoke(): AdsManager {
        return m.a.a.a.a.a_2.a(owner).a().a(
            m.a.b.b.k_2(qualifierName, AdsManager::class, qualifier, parameters)
        )
    }
}
