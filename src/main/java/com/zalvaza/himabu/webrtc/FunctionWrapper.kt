/*
 * Wraps a no-argument lambda in a named class; invoking it calls the lambda.
 */
package com.zalvaza.himabu.webrtc

internal class FunctionWrapper(private val function: () -> Unit) : (() -> Unit) {
    override fun invoke() = function()
}
