/*
 * Builds a BanWordRepository for Koin, resolving the HimabuApi and the RealmObject-typed
 * RealmStore from the captured module scope.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.repository.BanWordRepository
import com.zalvaza.himabu.data.RealmStore
import io.realm.RealmObject
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class ApiServiceFactory(private val scope: ModuleDefinition) : (ParameterList) -> BanWordRepository {
    /**
     * The ParameterList is not read; each call resolves both dependencies from scope.
     */
    override fun invoke(it: ParameterList): BanWordRepository {
        return BanWordRepository(
            api = scope.get<HimabuApi>(),
            dataStore = scope.get<RealmStore<RealmObject>>()
        )
    }
}
