package com.zalvaza.himabu.adapter

import com.zalvaza.himabu.HimabuPreferences
import m.a.b.f.b_2
import m.a.g.a_2

/**
 * Used with lazy in AdsBaseAdapter; each invoke resolves HimabuPreferences again through
 * owner.getKoin().
 */
class PreferencesInjector(private val owner: a_2, private val qualifier: String, private val parameters: b_2?, private val defaultValue: () -> Any?) :
    () -> HimabuPreferences {
    override fun invoke(): HimabuPreferences =
        owner.getKoin().a().a(m.a.b.b.k_2(qualifier, HimabuPreferences::class, parameters, defaultValue))
}
