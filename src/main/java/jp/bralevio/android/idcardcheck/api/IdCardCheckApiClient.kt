package jp.bralevio.android.idcardcheck.api

import c.h.c.FieldNamingPolicy
import c.h.c.GsonBuilder

import k.OkHttpClient
import k.b.HttpLoggingInterceptor

import n.Retrofit
import n.a.a.RxJava2CallAdapterFactory
import n.b.a.GsonConverterFactory
import n.b.b.k_2

import java.util.concurrent.TimeUnit

class IdCardCheckApiClient(private val loggingEnabled: Boolean) {

    companion object {
        val BASE_URL: String get() = com.zalvaza.himabu.HimabuConfig.serverUrl
    }

    /**
     * Maps camelCase fields such as birthDate to birth_date both ways; the request and response
     * classes rely on this. Must stay above retrofit, since initializers run in order.
     */
    private val gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    private val retrofit = Retrofit.Builder()
        .run {
            baseUrl(BASE_URL)
            // Retrofit asks converter factories in order and Gson accepts any type, so this one
            // must stay ahead of it.
            addConverterFactory(k_2.a())
            addConverterFactory(GsonConverterFactory.create(gson))
            addCallAdapterFactory(RxJava2CallAdapterFactory.a())
            client(createHttpClient())
            build()
        }

    private val api = retrofit.create(IdCardCheckApi::class.java)

    private fun createHttpClient(): OkHttpClient {
        return HttpLoggingInterceptor().run {
            level = if (loggingEnabled) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
            OkHttpClient.Builder()
                .b(this)
                .a(30, TimeUnit.SECONDS)
                .b(30, TimeUnit.SECONDS)
                .build()
        }
    }

    fun getApi() = api
}
