/*
 * Resolves a ProfileForm through the Koin instance registry of the given ComponentCallbacks owner
 * each time it is invoked, from the stored qualifier, scope and parameter definition. It is usable
 * as a lazy initializer.
 */
package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.search.ProfileForm
import org.koin.android.ext.android.getKoin
import org.koin.core.scope.Scope

class ProfileFormInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val parameters: Scope?, private val defaultValue: org.koin.core.parameter.ParameterDefinition) :
    () -> ProfileForm {
    override fun invoke(): ProfileForm =
        owner.getKoin().instanceRegistry.resolve(org.koin.core.instance.InstanceRequest(qualifier, ProfileForm::class, parameters, defaultValue))
}
