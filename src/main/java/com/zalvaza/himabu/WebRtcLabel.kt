/*
 * Label provider that returns the same constant text on every call.
 */
package com.zalvaza.himabu

internal object WebRtcLabel : () -> String {
    override fun invoke(): String = "WebRtc"
}
