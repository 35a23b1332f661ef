/*
 * Koin factory function that builds a UserFollowManager from the session manager, API, user
 * repository and sound player. Each is resolved from the module definition on every call.
 * Parameters are unused, and the argument order must follow the constructor.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.profile.UserFollowManager
import com.zalvaza.himabu.repository.UserRepository2
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.util.SoundPlayer
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class PageModelProvider(private val componentContext: ModuleDefinition) : Function1<ParameterList, UserFollowManager> {
    override fun invoke(params: ParameterList): UserFollowManager {
        return UserFollowManager(
            componentContext.get<SessionManager>(),
            componentContext.get<HimabuApi>(),
            componentContext.get<UserRepository2>(),
            componentContext.get<SoundPlayer>()
        )
    }
}
