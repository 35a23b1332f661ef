package com.zalvaza.himabu.fcm

import android.content.ComponentCallbacks

// Resolves the instance from the Koin registry of the given component.
class KoinLazyInjectorC(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifierName: String,
    private val qualifier: m.a.b.f.b_2?,
    private val parametersProvider: () -> Any?
) : () -> Any? {
    /**
     * The lookup key is fixed to PushNotifier; otherwise this is identical to the other injectors.
     */
    override fun invoke(): Any? = m.a.a.a.a.a_2.a(componentCallbacks).a()
        .a(m.a.b.b.k_2(qualifierName, PushNotifier::class, qualifier, parametersProvider))
}
