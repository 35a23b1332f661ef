/*
 * Koin factory function that assembles a ProfileForm from the preferences, session manager, region
 * names and education system taken from the module definition. Parameters are ignored, and the
 * argument order must match the constructor.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.profile.EducationSystem
import com.zalvaza.himabu.profile.RegionNames
import com.zalvaza.himabu.search.ProfileForm
import com.zalvaza.himabu.account.SessionManager
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class SearchModelProvider(private val componentContext: ModuleDefinition) : Function1<ParameterList, ProfileForm> {
    override fun invoke(params: ParameterList): ProfileForm {
        return ProfileForm(
            componentContext.get<AppPreferences>(),
            componentContext.get<SessionManager>(),
            componentContext.get<RegionNames>(),
            componentContext.get<EducationSystem>()
        )
    }
}
