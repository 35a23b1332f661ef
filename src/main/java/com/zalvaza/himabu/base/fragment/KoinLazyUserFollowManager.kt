package com.zalvaza.himabu.base.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.profile.UserFollowManager

class KoinLazyUserFollowManager(
    private val owner: ComponentCallbacks,
    private val qualifierName: String?,
    private val qualifier: m.a.b.f.b_2?,
    private val parameters: (() -> Any?)?
) : Function0<UserFollowManager> {
    /**
     * Each call resolves UserFollowManager again from owner, qualifiers and parameters; this class
     * stores no instance.
     */
    override fun invoke(): UserFollowManager {
        return m.a.a.a.a.a_2.a(owner).a().a(
            m.a.b.b.k_2(qualifierName, UserFollowManager::class, qualifier, parameters)
        )
    }
}
