/*
 * Adds three lazy singleton definitions to the module: AppPreferences, DefaultRealmStore and the
 * media CacheDataSourceFactory. The store is also bound to RealmStore, and the cache factory to
 * DataSource.Factory. A request for either interface therefore returns the same single instance as
 * a request for the concrete type.
 */
package com.zalvaza.himabu

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.zalvaza.himabu.data.DefaultRealmStore
import com.zalvaza.himabu.data.RealmStore
import org.koin.dsl.context.ModuleDefinition
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Kind

/**
 * Koin module for preferences, the Realm store and the media cache.
 */
internal object StorageModule : (ModuleDefinition) -> Unit {
    override fun invoke(module: ModuleDefinition) {
        // PreferencesFactory migrates the preferences when it first creates them.
        val prefsDef: BeanDefinition<*> = BeanDefinition(
            "",
            AppPreferences::class,
            kind = Kind.Single,
            isEager = false,
            allowOverride = false,
            definition = PreferencesFactory(module)
        )
        module.definitions.add(prefsDef)
        module.definitions.add((BeanDefinition(
            "",
            DefaultRealmStore::class,
            kind = Kind.Single,
            isEager = false,
            allowOverride = false,
            definition = ModelFactory
        )).bind(RealmStore::class))
        // The single kind keeps the factory from running again, so each container builds only one
        // SimpleCache on the media folder.
        val mediaDef: BeanDefinition<*> = BeanDefinition(
            "",
            CacheDataSourceFactory::class,
            kind = Kind.Single,
            isEager = false,
            allowOverride = false,
            definition = MediaCacheFactory(module)
        )
        // Without this bind, a request for DataSource.Factory would not resolve to this
        // cache-backed factory.
        module.definitions.add(mediaDef.bind(DataSource.Factory::class))
    }
}
