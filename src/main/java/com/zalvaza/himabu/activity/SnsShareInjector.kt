package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.enumswitch.SnsShare
import m.a.b.f.b_2

/**
 * Function object that can serve as a lazy initializer; every invoke repeats the SnsShare lookup.
 */
class SnsShareInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val parameters: b_2?, private val defaultValue: () -> Any?) :
    () -> SnsShare {
    override fun invoke(): SnsShare =
        m.a.a.a.a.a_2.a(owner).a().a(m.a.b.b.k_2(qualifier, SnsShare::class, parameters, defaultValue))
}
