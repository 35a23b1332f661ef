package com.zalvaza.himabu

import com.zalvaza.himabu.data.DefaultRealmStore

class DefaultRealmStoreLazyProvider(private val component: m.a.g.a_2, private val qualifier: String, private val parameters: m.a.b.f.b_2?, private val defaultValue: () -> Any?) : () -> Any? {
    /**
     * Resolves DefaultRealmStore afresh on each call, passing the qualifier, parameters and
     * default unchanged.
     */
    override fun invoke(): Any? = component.getKoin().a().a(m.a.b.b.k_2(qualifier, DefaultRealmStore::class, parameters, defaultValue))
}
