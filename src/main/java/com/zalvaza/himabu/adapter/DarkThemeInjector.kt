package com.zalvaza.himabu.adapter

import com.zalvaza.himabu.base.DarkTheme
import m.a.b.f.b_2
import m.a.g.a_2

/**
 * Used with lazy in AdsBaseAdapter; each invoke resolves DarkTheme again through owner.getKoin().
 */
class DarkThemeInjector(private val owner: a_2, private val qualifier: String, private val parameters: b_2?, private val defaultValue: () -> Any?) :
    () -> DarkTheme {
    override fun invoke(): DarkTheme =
        owner.getKoin().a().a(m.a.b.b.k_2(qualifier, DarkTheme::class, parameters, defaultValue))
}
