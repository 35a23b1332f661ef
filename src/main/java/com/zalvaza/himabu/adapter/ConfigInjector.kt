package com.zalvaza.himabu.adapter

import com.zalvaza.himabu.HimabuConfig
import m.a.b.f.b_2
import m.a.g.a_2

/**
 * Used with lazy in AdsBaseAdapter; each invoke resolves HimabuConfig again through
 * owner.getKoin().
 */
class ConfigInjector(private val owner: a_2, private val qualifier: String, private val parameters: b_2?, private val defaultValue: () -> Any?) :
    () -> HimabuConfig {
    override fun invoke(): HimabuConfig =
        owner.getKoin().a().a(m.a.b.b.k_2(qualifier, HimabuConfig::class, parameters, defaultValue))
}
