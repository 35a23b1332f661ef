package com.zalvaza.himabu.base.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.postmanagement.PostComposer

class KoinLazyPostComposer(
    private val owner: ComponentCallbacks,
    private val qualifierName: String?,
    private val qualifier: m.a.b.f.b_2?,
    private val parameters: (() -> Any?)?
) : Function0<PostComposer> {
    /**
     * Each call resolves PostComposer again from owner, qualifiers and parameters; this class
     * stores no instance.
     */
    override fun invoke(): PostComposer {
        return m.a.a.a.a.a_2.a(owner).a().a(
            m.a.b.b.k_2(qualifierName, PostComposer::class, qualifier, parameters)
        )
    }
}
