package com.zalvaza.himabu.api.interceptor

import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.api.error.ErrorResponse
import com.zalvaza.himabu.api.error.ServerError
import com.zalvaza.himabu.main.AppUpdateManager
import com.zalvaza.himabu.penalty.BanState
import com.zalvaza.himabu.util.AppUtils
import com.zalvaza.himabu.values.ServerErrorInfo
import d.a.a.e_2
import k.B
import k.O
import k.Q
import java.util.concurrent.TimeUnit

/**
 * Turns server error codes into app actions: logout, ban, or update prompt.
 */
class ErrorResponseInterceptor(
    private val account: SessionManager,
    private val ban: BanState,
    private val updater: AppUpdateManager
) : B {

    override fun intercept(chain: B.a_2): O {
        val request = chain.b()
        val response = chain.a(request)
        if (response.p()) return response

        response.a()?.let {
            val responseBody = it.p()
            val errorResponse = AppUtils.fromJson(responseBody, ErrorResponse::class.java)
            // A body that does not parse as ErrorResponse triggers no action and no
            // ServerErrorInfo.
            errorResponse?.let {
                val error = ServerError.fromCode(it.errorCode)
                // Every parsed error is reported with its path, method and query, even codes with
                // no action below.
                e_2.a().a(ServerErrorInfo(
                    error = error,
                    path = request.g().c(),
                    requestMethod = request.e(),
                    queryPath = request.g().l(),
                ))
                when (error) {
                    ServerError.AccessTokenInvalid -> account.logout(false).a({}, {})
                    ServerError.UserBanned -> ban.ban()
                    // banUntil is in seconds; 60 becomes a 60000 ms ban, and a null value skips
                    // the ban.
                    ServerError.UserTemporaryBanned -> it.banUntil?.let {
                        ban.ban(TimeUnit.SECONDS.toMillis(it))
                    }
                    ServerError.InvalidAppVersion -> updater.onDismissed()
                    else -> {
                    }
                }
            }
            val responseMedia = it.n()
            it.close()
            // The returned response carries the same responseBody text that was parsed above.
            return response.r().a(Q.a(responseMedia, responseBody)).a()
        }
        return response
    }
}
