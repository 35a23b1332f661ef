/*
 * Rx consumer that stores the ipAddress of each GetUserTimestampResponse as clientIP on the
 * application's headerInterceptor, replacing any earlier value.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import io.reactivex.functions.Consumer

class ClientIpConsumer(private val application: HimabuApplication) : Consumer<GetUserTimestampResponse> {
    override fun accept(response: GetUserTimestampResponse) {
        application.headerInterceptor.clientIP = response.ipAddress
    }
}
