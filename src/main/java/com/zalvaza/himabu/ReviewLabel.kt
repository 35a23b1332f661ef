/*
 * Supplies the fixed text "Review" on every call.
 */
package com.zalvaza.himabu

internal object ReviewLabel : () -> String {
    override fun invoke(): String =
        "Review"
}
