package com.zalvaza.himabu.base.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.AppPreferences

class KoinLazyAppPreferences(
    private val owner: ComponentCallbacks,
    private val qualifierName: String?,
    private val qualifier: m.a.b.f.b_2?,
    private val parameters: (() -> Any?)?
) : Function0<AppPreferences> {
    /**
     * Each call resolves AppPreferences again from owner, qualifiers and parameters; this class
     * stores no instance.
     */
    override fun invoke(): AppPreferences {
        return m.a.a.a.a.a_2.a(owner).a().a(
            m.a.b.b.k_2(qualifierName, AppPreferences::class, qualifier, parameters)
        )
    }
}
