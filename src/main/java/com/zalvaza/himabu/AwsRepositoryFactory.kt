/*
 * Koin factory that assembles a PostRepository from six scope-resolved dependencies: session,
 * config, preferences, the Himabu and AWS APIs, and device info.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.api.AwsApi
import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.repository.PostRepository
import com.zalvaza.himabu.account.SessionManager
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class AwsRepositoryFactory(private val scope: ModuleDefinition) : (ParameterList) -> PostRepository {
    /**
     * The ParameterList is unused; each call constructs a new PostRepository from scope lookups.
     */
    override fun invoke(it: ParameterList): PostRepository {
        return PostRepository(
            account = scope.get<SessionManager>(),
            config = scope.get<HimabuConfig>(),
            prefs = scope.get<AppPreferences>(),
            api = scope.get<HimabuApi>(),
            awsApi = scope.get<AwsApi>(),
            device = scope.get<DeviceInfo>()
        )
    }
}
