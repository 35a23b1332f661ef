/*
 * Defers resolving PostComposer from the owner's Koin container until invoke, making it usable as
 * a lazy initializer.
 */
package com.zalvaza.himabu.base.fragment

import android.content.ComponentCallbacks
import com.zalvaza.himabu.postmanagement.PostComposer
import org.koin.android.ext.android.getKoin

class KoinLazyPostComposer(
    private val owner: ComponentCallbacks,
    private val qualifierName: String,
    private val qualifier: org.koin.core.scope.Scope?,
    private val parameters: org.koin.core.parameter.ParameterDefinition
) : Function0<PostComposer> {
    /**
     * Every call repeats the lookup with the stored qualifier, scope and parameters. This class
     * holds no instance.
     */
    override fun invoke(): PostComposer {
        return owner.getKoin().instanceRegistry.resolve(
            org.koin.core.instance.InstanceRequest(qualifierName, PostComposer::class, qualifier, parameters)
        )
    }
}
