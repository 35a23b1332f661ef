/*
 * Koin modules that build the app's HTTP stack. The first module makes one snake_case Gson that
 * skips fields declared by RealmObject, and one OkHttp builder with header, logging, maintenance,
 * error and debug interceptors. Both feed a shared Retrofit.Builder, from which two named Retrofit
 * instances are built that differ only in base URL, each creating one API interface. The second
 * module builds its own Gson and client with only logging and timeouts, and the Retrofit for
 * ExternalApi from them.
 */
package com.zalvaza.himabu.api

import android.content.Context
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.api.interceptor.DebugInterceptor
import com.zalvaza.himabu.api.interceptor.ErrorResponseInterceptor
import com.zalvaza.himabu.api.interceptor.FeatureMaintenanceInterceptor
import com.zalvaza.himabu.api.interceptor.HeaderInterceptor
import com.zalvaza.himabu.util.FeatureFlags
import io.realm.RealmObject
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

private const val COMPONENT_NAME_API_HIMABU = "HimabuApi"
private const val COMPONENT_NAME_API_CASSANDRA = "CassandraApi"
/**
 * Applied to both connect and read timeouts on both clients; the write timeout is not set here, so
 * OkHttp's default applies.
 */
private const val NETWORK_TIMEOUT_DEFAULT_SECONDS = 30L

val apiModule = module {
    single {
        createGson()
    }

    single { HeaderInterceptor(get(), get(), get()) }

    single { ErrorResponseInterceptor(get(), get(), get()) }

    // The builder, not a built client, is the singleton; it is built once, inside
    // createRetrofitBuilder.
    single {
        createOkHttpClientBuilder(
            config = get(),
            headerInterceptor = get(),
            featureFlags = get(),
            errorResponseInterceptor = get(),
            context = androidContext()
        )
    }

    single {
        createRetrofitBuilder(
            gson = get(),
            client = get()
        )
    }

    // One Retrofit instance per backend, told apart by name
    single(name = COMPONENT_NAME_API_HIMABU) {
        // The Retrofit.Builder singleton is shared by both named instances, so baseUrl must be set
        // immediately before build each time, or one backend's URL would leak into the other.
        val config = get<HimabuConfig>()
        get<Retrofit.Builder>().baseUrl(config.baseUrl).build()
    }

    single(name = COMPONENT_NAME_API_CASSANDRA) {
        val config = get<HimabuConfig>()
        get<Retrofit.Builder>().baseUrl(config.baseCassandraUrl).build()
    }

    single { get<Retrofit>(name = COMPONENT_NAME_API_HIMABU).create(HimabuApi::class.java) }

    single { get<Retrofit>(name = COMPONENT_NAME_API_CASSANDRA).create(CassandraApi::class.java) }
}

val externalApiModule = module {
    // A fresh Gson without the Realm exclusion, so RealmObject fields would be serialized here.
    val awsGson = {
        GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()
    }

    val awsHttpLoggingInterceptor: (config: HimabuConfig) -> HttpLoggingInterceptor = { config ->
        HttpLoggingInterceptor().apply {
            level = config.httpLogLevel
        }
    }

    val awsOkHttpClient: (config: HimabuConfig) -> OkHttpClient = { config ->
        OkHttpClient.Builder()
            .addNetworkInterceptor(awsHttpLoggingInterceptor(config))
            .connectTimeout(NETWORK_TIMEOUT_DEFAULT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(NETWORK_TIMEOUT_DEFAULT_SECONDS, TimeUnit.SECONDS)
            .build()
    }
    // Built with its own client, so none of the shared interceptors or the shared Gson apply to
    // these calls.
    single<ExternalApi> {
        Retrofit
            .Builder()
            .baseUrl(HimabuConfig.serverUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(
                    awsGson()
                )
            )
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(awsOkHttpClient(get()))
            .build()
            .create(ExternalApi::class.java)
    }

    single {
        AwsApi(get(), get<HimabuConfig>().awsApiConfig)
    }
}

private fun createGson(): Gson =
    GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        // Leaves out the fields that the Realm base class declares
        .setExclusionStrategies(object : ExclusionStrategy {
            // Only fields whose declaring class is RealmObject itself are skipped; fields declared
            // in subclasses are still serialized.
            override fun shouldSkipField(f: FieldAttributes): Boolean =
                f.declaringClass == RealmObject::class.java

            override fun shouldSkipClass(clazz: Class<*>): Boolean = false
        })
        .create()

private fun createOkHttpClientBuilder(
    config: HimabuConfig,
    headerInterceptor: HeaderInterceptor,
    featureFlags: FeatureFlags,
    errorResponseInterceptor: ErrorResponseInterceptor,
    context: Context
): OkHttpClient.Builder =
    OkHttpClient.Builder()
        .addNetworkInterceptor(headerInterceptor)
        .addNetworkInterceptor(HttpLoggingInterceptor().apply {
            level = config.httpLogLevel
        })
        .addInterceptor(FeatureMaintenanceInterceptor(featureFlags))
        .addInterceptor(errorResponseInterceptor)
        .addInterceptor(DebugInterceptor(context, config))
        .connectTimeout(NETWORK_TIMEOUT_DEFAULT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(NETWORK_TIMEOUT_DEFAULT_SECONDS, TimeUnit.SECONDS)

private fun createRetrofitBuilder(
    gson: Gson,
    client: OkHttpClient.Builder
): Retrofit.Builder =
    Retrofit.Builder()
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(client.build())
