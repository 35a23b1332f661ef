/*
 * Lets debug builds fake server behaviour for requests whose URL contains the path configured in
 * MainMenuController, using that object's switches. A matching request is delayed, then sent on,
 * through Chuck when enabled. The response is then rebuilt with an optional status code and an
 * optional made-up error body. Any other request, and every request outside debug, passes through
 * untouched.
 */
package com.zalvaza.himabu.api.interceptor

import android.content.Context
import android.os.SystemClock
import com.readystatesoftware.chuck.ChuckInterceptor
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.MainMenuController
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody

class DebugInterceptor(
    context: Context,
    private val config: HimabuConfig
) : Interceptor {

    /**
     * Chuck records traffic without posting a notification; its intercept proceeds the chain
     * itself, so it takes the place of chain.proceed rather than adding a call.
     */
    private val chuckInterceptor = ChuckInterceptor(context).apply { showNotification(false) }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (config.isDebug) {
            val path = request.url().toString()
            // Matched as a substring of the whole URL, query string included.
            if (path.contains(MainMenuController.mockPath)) {
                SystemClock.sleep(MainMenuController.mockDelayMillis)
                val response = if (MainMenuController.isChuckEnabled) {
                    chuckInterceptor.intercept(chain)
                } else {
                    chain.proceed(request)
                }
                val newResponse = response.newBuilder()

                // Zero means the server's own status code is kept.
                MainMenuController.mockStatusCode.takeIf { it != 0 }?.let {
                    newResponse.code(it)
                }
                var responseMedia = response.body()
                MainMenuController.mockErrorCode.takeIf { it != 0 }?.let {
                    response.body()?.close()
                    // The original body is closed before it is dropped. With error code 403 and
                    // ban value 120 the body becomes
                    // {"message":"MockError","error_code":403,"ban_until":120}; a ban value of
                    // zero or less leaves ban_until out.
                    responseMedia = ResponseBody.create(MediaType.parse("text/plain"), buildString {
                        append("{\"message\":\"MockError\",")
                        append("\"error_code\":$it")
                        MainMenuController.mockBanUntil.takeIf { it > 0 }?.let {
                            append(",\"ban_until\":$it")
                        }
                        append("}")
                    })
                }
                newResponse.body(responseMedia)

                return newResponse.build()
            }
        }
        return chain.proceed(request)
    }
}
