/*
 * Label provider that returns a constant string on every call.
 */
package com.zalvaza.himabu

internal object NetworkLabel : () -> String {
    override fun invoke(): String = "network"
}
