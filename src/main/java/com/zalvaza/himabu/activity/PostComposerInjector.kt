/*
 * Callable that fetches a PostComposer from Koin through the owning ComponentCallbacks, forwarding
 * the qualifier, nullable scope and parameter definition given to its constructor.
 */
package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.postmanagement.PostComposer
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class PostComposerInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val scope: Scope?, private val parameters: ParameterDefinition) : () -> PostComposer {
    override fun invoke(): PostComposer {
        return owner.getKoin().get<PostComposer>(qualifier, scope, parameters)
    }
}
