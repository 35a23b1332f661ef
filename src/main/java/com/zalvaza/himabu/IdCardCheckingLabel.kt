/*
 * Supplies the fixed text "IdCardCheckStatus checking" on every call.
 */
package com.zalvaza.himabu

internal object IdCardCheckingLabel : () -> String {
    override fun invoke(): String =
        "IdCardCheckStatus checking"
}
