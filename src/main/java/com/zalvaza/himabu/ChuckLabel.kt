/*
 * Supplies the fixed label "Chuck" whenever it is invoked.
 */
package com.zalvaza.himabu

internal object ChuckLabel : () -> String {
    override fun invoke(): String =
        "Chuck"
}
