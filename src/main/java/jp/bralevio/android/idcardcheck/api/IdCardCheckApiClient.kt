/*
 * Builds one Retrofit instance for IdCardCheckApi. It combines Gson with snake_case naming, an
 * RxJava2 call adapter and an OkHttp client with 30-second connect and read timeouts, and logs
 * full bodies only when loggingEnabled is set. Properties initialise in declaration order, so gson
 * must stay above retrofit.
 */
package jp.bralevio.android.idcardcheck.api

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

import java.util.concurrent.TimeUnit

class IdCardCheckApiClient(private val loggingEnabled: Boolean) {

    companion object {
        /**
         * Read at each access, but used only when retrofit is built, so a later change to the
         * server URL does not reach an existing client.
         */
        val BASE_URL: String get() = com.zalvaza.himabu.HimabuConfig.serverUrl
    }

    private val gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    private val retrofit = Retrofit.Builder()
        .run {
            baseUrl(BASE_URL)
            // Placed before Gson so String bodies and parts go out as plain text, not as
            // JSON-quoted strings.
            addConverterFactory(ScalarsConverterFactory.create())
            addConverterFactory(GsonConverterFactory.create(gson))
            addCallAdapterFactory(RxJava2CallAdapterFactory.create())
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
                .addInterceptor(this)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
        }
    }

    fun getApi() = api
}
