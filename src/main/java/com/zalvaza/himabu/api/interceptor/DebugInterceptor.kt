package com.zalvaza.himabu.api.interceptor

import android.content.Context
import android.os.SystemClock
import c.k.a.b_2
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.MainMenuController
import k.B
import k.C
import k.O
import k.Q

/**
 * Debug-only mocking: delays the call and can replace the status code and error body for one
 * matching path.
 */
class DebugInterceptor(
    context: Context,
    private val config: HimabuConfig
) : B {

    private val chuckInterceptor = b_2(context).apply { a(false) }

    override fun intercept(chain: B.a_2): O {
        val request = chain.b()
        // Outside debug builds, or for other paths, the request goes to line 53 untouched.
        if (config.isDebug) {
            val path = request.g().toString()
            // Substring match, so every URL that contains mockPath is mocked.
            if (path.contains(MainMenuController.mockPath())) {
                // Blocks the calling thread for the configured delay before the call is made.
                SystemClock.sleep(MainMenuController.mockDelayMillis())
                val response = if (MainMenuController.isChuckEnabled()) {
                    chuckInterceptor.intercept(chain)
                } else {
                    chain.a(request)
                }
                val newResponse = response.r()

                // 0 means no override, so the server's status code is kept.
                MainMenuController.mockStatusCode().takeIf { it != 0 }?.let {
                    newResponse.a(it)
                }
                var responseMedia = response.a()
                MainMenuController.mockErrorCode().takeIf { it != 0 }?.let {
                    // Produces a body like
                    // {"message":"MockError","error_code":42,"ban_until":500}.
                    responseMedia = Q.a(C.b("text/plain"), buildString {
                        append("{\"message\":\"MockError\",")
                        append("\"error_code\":$it")
                        // ban_until is written only when positive; 0 or less leaves it out.
                        MainMenuController.mockBanUntil().takeIf { it > 0 }?.let {
                            append(",\"ban_until\":$it")
                        }
                        append("}")
                    })
                }
                newResponse.a(responseMedia)

                return newResponse.a()
            }
        }
        return chain.a(request)
    }
}
