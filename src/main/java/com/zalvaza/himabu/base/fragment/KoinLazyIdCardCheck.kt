package com.zalvaza.himabu.base.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.idcardcheck.IdCardCheckManager

class KoinLazyIdCardCheck(
    private val owner: ComponentCallbacks,
    private val qualifierName: String?,
    private val qualifier: m.a.b.f.b_2?,
    private val parameters: (() -> Any?)?
) : Function0<IdCardCheckManager> {
    /**
     * Each call resolves IdCardCheckManager again from owner, qualifiers and parameters; this
     * class stores no instance.
     */
    override fun invoke(): IdCardCheckManager {
        return m.a.a.a.a.a_2.a(owner).a().a(
            m.a.b.b.k_2(qualifierName, IdCardCheckManager::class, qualifier, parameters)
        )
    }
}
