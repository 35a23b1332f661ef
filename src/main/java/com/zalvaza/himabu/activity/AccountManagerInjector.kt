/*
 * Resolves a UserRepository2 from the Koin instance registry reached through the owning
 * ComponentCallbacks, using the qualifier, scope and parameter definition fixed at construction.
 * Being a () -> UserRepository2, it can serve as a lazy initializer.
 */
package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.repository.UserRepository2
import org.koin.android.ext.android.getKoin
import org.koin.core.scope.Scope

class AccountManagerInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val parameters: Scope?, private val defaultValue: org.koin.core.parameter.ParameterDefinition) :
    () -> UserRepository2 {
    override fun invoke(): UserRepository2 =
        owner.getKoin().instanceRegistry.resolve(org.koin.core.instance.InstanceRequest(qualifier, UserRepository2::class, parameters, defaultValue))
}
