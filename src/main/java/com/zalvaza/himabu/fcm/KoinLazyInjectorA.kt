package com.zalvaza.himabu.fcm

import com.zalvaza.himabu.data.DefaultRealmStore

// Resolves the instance from the Koin registry of the given component.
class KoinLazyInjectorA(
    private val koinOwner: m.a.g.a_2,
    private val qualifierName: String,
    private val qualifier: m.a.b.f.b_2?,
    private val parametersProvider: () -> Any?
) : () -> Any? {
    /**
     * The lookup key is fixed to DefaultRealmStore; the qualifier name, qualifier and parameter
     * provider pass through unchanged on every invoke.
     */
    override fun invoke(): Any? = koinOwner.getKoin().a()
        .a(m.a.b.b.k_2(qualifierName, DefaultRealmStore::class, qualifier, parametersProvider))
}
