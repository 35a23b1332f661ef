/*
 * Fetches a UserFollowManager from the owner's Koin container on each invocation, using the
 * qualifier, nullable scope and parameter definition fixed when the object was built.
 */
package com.zalvaza.himabu.activity

import android.content.ComponentCallbacks
import com.zalvaza.himabu.profile.UserFollowManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class UserFollowManagerInjector(private val owner: ComponentCallbacks, private val qualifier: String, private val scope: Scope?, private val parameters: ParameterDefinition) : () -> UserFollowManager {
    override fun invoke(): UserFollowManager {
        return owner.getKoin().get<UserFollowManager>(qualifier, scope, parameters)
    }
}
