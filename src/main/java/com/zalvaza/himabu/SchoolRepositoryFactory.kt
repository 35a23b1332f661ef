/*
 * Koin factory building a GroupRepository from six dependencies resolved in the captured scope,
 * including the RealmObject-typed RealmStore and the SchoolTypeMapper singleton that
 * AppModuleConfig derives from the server type.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.api.SchoolTypeMapper
import com.zalvaza.himabu.repository.GroupRepository
import com.zalvaza.himabu.data.RealmStore
import io.realm.RealmObject
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class SchoolRepositoryFactory(private val scope: ModuleDefinition) : (ParameterList) -> GroupRepository {
    /**
     * The ParameterList is unused; each call makes a new GroupRepository.
     */
    override fun invoke(it: ParameterList): GroupRepository {
        return GroupRepository(
            config = scope.get<HimabuConfig>(),
            device = scope.get<DeviceInfo>(),
            prefs = scope.get<AppPreferences>(),
            dataStore = scope.get<RealmStore<RealmObject>>(),
            api = scope.get<HimabuApi>(),
            schoolTypeMapper = scope.get<SchoolTypeMapper>()
        )
    }
}
