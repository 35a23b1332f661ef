package com.zalvaza.himabu.base.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.profile.EducationSystem

class KoinLazyEducationSystem(
    private val owner: ComponentCallbacks,
    private val qualifierName: String?,
    private val qualifier: m.a.b.f.b_2?,
    private val parameters: (() -> Any?)?
) : Function0<EducationSystem> {
    /**
     * Each call resolves EducationSystem again from owner, qualifiers and parameters; this class
     * stores no instance.
     */
    override fun invoke(): EducationSystem {
        return m.a.a.a.a.a_2.a(owner).a().a(
            m.a.b.b.k_2(qualifierName, EducationSystem::class, qualifier, parameters)
        )
    }
}
