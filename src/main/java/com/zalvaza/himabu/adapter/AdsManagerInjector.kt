package com.zalvaza.himabu.adapter

import com.zalvaza.himabu.ads.AdsManager
import m.a.b.f.b_2
import m.a.g.a_2

/**
 * Used with lazy in AdsBaseAdapter; each invoke resolves AdsManager again through owner.getKoin().
 */
class AdsManagerInjector(private val owner: a_2, private val qualifier: String, private val parameters: b_2?, private val defaultValue: () -> Any?) :
    () -> AdsManager {
    override fun invoke(): AdsManager =
        owner.getKoin().a().a(m.a.b.b.k_2(qualifier, AdsManager::class, parameters, defaultValue))
}
