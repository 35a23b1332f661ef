/*
 * Creates an ExoPlayer CacheDataSourceFactory whose reads go through a SimpleCache in the app
 * cache directory's media folder. Data the cache does not hold is fetched from a
 * DefaultDataSourceFactory.
 */
package com.zalvaza.himabu

import android.content.Context
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import java.io.File

/**
 * Koin definition for a data source factory backed by a 1 GiB media cache.
 */
internal class MediaCacheFactory(private val scope: ModuleDefinition) : (ParameterList) -> CacheDataSourceFactory {
    override fun invoke(it: ParameterList): CacheDataSourceFactory {
        val context: Context = scope.androidContext()
        // The evictor removes least recently used content once the cache exceeds 1024 * 1024 *
        // 1024 = 1,073,741,824 bytes.
        val cache = SimpleCache(File(context.getCacheDir(), "media"),
            LeastRecentlyUsedCacheEvictor(1024L * 1024 * 1024))
        // Upstream reads send a user agent whose application part is the package name.
        return CacheDataSourceFactory(cache,
            DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getPackageName())))
    }
}
