/*
 * Koin factory that constructs UserRepository2 from nine dependencies looked up in the captured
 * module scope, among them the session, API, analytics, the IdCardChecker and the server-specific
 * SchoolTypeMapper.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.analytic.AnalyticsTracker
import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.api.SchoolTypeMapper
import com.zalvaza.himabu.repository.UserRepository2
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.data.RealmStore
import io.realm.RealmObject
import app.idcard.IdCardChecker
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class ScreenViewModelFactory(private val scope: ModuleDefinition) : (ParameterList) -> UserRepository2 {
    override fun invoke(it: ParameterList): UserRepository2 {
        // The ParameterList is ignored, and because the arguments are named, the order listed here
        // need not follow the constructor's parameter order.
        return UserRepository2(
            prefs = scope.get<AppPreferences>(),
            dataStore = scope.get<RealmStore<RealmObject>>(),
            device = scope.get<DeviceInfo>(),
            account = scope.get<SessionManager>(),
            api = scope.get<HimabuApi>(),
            config = scope.get<HimabuConfig>(),
            analytics = scope.get<AnalyticsTracker>(),
            idCardChecker = scope.get<IdCardChecker>(),
            schoolTypeMapper = scope.get<SchoolTypeMapper>()
        )
    }
}
