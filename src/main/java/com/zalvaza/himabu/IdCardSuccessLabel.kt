/*
 * Supplies the fixed text "IdCardCheckStatus success" on every call.
 */
package com.zalvaza.himabu

internal object IdCardSuccessLabel : () -> String {
    override fun invoke(): String =
        "IdCardCheckStatus success"
}
