package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.HimabuPreferences
import m.a.b.f.b_2

/**
 * Function object that can serve as a lazy initializer; every invoke repeats the HimabuPreferences
 * lookup through owner.
 */
class HimabuPreferencesInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val parameters: b_2?, private val defaultValue: () -> Any?) :
    () -> HimabuPreferences {
    override fun invoke(): HimabuPreferences =
        m.a.a.a.a.a_2.a(owner).a().a(m.a.b.b.k_2(qualifier, HimabuPreferences::class, parameters, defaultValue))
}
