/*
 * Inspects every unsuccessful response for a JSON error body, posts it on the default EventBus and
 * reacts to certain server errors by logging out, recording a ban or calling the update manager.
 * Reading the body consumes it, so the interceptor hands back a rebuilt response carrying the same
 * text and content type. Successful responses and responses without a body are returned unchanged.
 */
package com.zalvaza.himabu.api.interceptor

import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.api.error.ErrorResponse
import com.zalvaza.himabu.api.error.ServerError
import com.zalvaza.himabu.main.AppUpdateManager
import com.zalvaza.himabu.penalty.BanState
import com.zalvaza.himabu.util.AppUtils
import com.zalvaza.himabu.values.ServerErrorInfo
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class ErrorResponseInterceptor(
    private val account: SessionManager,
    private val ban: BanState,
    private val updater: AppUpdateManager
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (response.isSuccessful) return response

        response.body()?.let {
            val responseBody = it.string()
            // If the text does not parse into an ErrorResponse, no event is posted and no action
            // runs, but the body is still rebuilt below.
            val errorResponse = AppUtils.fromJson(responseBody, ErrorResponse::class.java)
            errorResponse?.let {
                val error = ServerError.fromCode(it.errorCode)
                EventBus.getDefault().post(ServerErrorInfo(
                    serverError = error,
                    path = request.url().encodedPath(),
                    method = request.method(),
                    detail = request.url().query(),
                ))
                when (error) {
                    // Both subscribe callbacks are empty, so the logout's result and any error
                    // from it are ignored here.
                    ServerError.AccessTokenInvalid -> account.logout(false).subscribe({}, {})
                    ServerError.UserBanned -> ban.setBannedAt()
                    // banUntil is the deadline in seconds; 60 becomes a deadline of 60000 ms, and a
                    // null value skips the ban.
                    ServerError.UserTemporaryBanned -> it.banUntil?.let {
                        ban.setBannedAt(TimeUnit.SECONDS.toMillis(it))
                    }
                    ServerError.InvalidAppVersion -> updater.onDismissed()
                    else -> {
                    }
                }
            }
            // Here it is the ResponseBody again, not the ErrorResponse that shadowed it above.
            val responseMedia = it.contentType()
            it.close()
            return response.newBuilder().body(ResponseBody.create(responseMedia, responseBody)).build()
        }
        return response
    }
}
