/*
 * Rx consumer storing each speed on the header interceptor as text, so 512 becomes "512 kbps" and
 * null becomes "null kbps".
 */
package com.zalvaza.himabu

import io.reactivex.functions.Consumer

class ConnectionSpeedConsumer(private val application: HimabuApplication) : Consumer<Long> {
    override fun accept(speedInKbps: Long?) {
        application.headerInterceptor.connectionSpeed = "$speedInKbps kbps"
    }
}
