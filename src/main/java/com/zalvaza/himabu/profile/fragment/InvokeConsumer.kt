package com.zalvaza.himabu.profile.fragment

class InvokeConsumer(private val callback: (Any?) -> Unit) : e.d.d.g_2<Any> {
    /**
     * The value, null included, reaches the callback unchanged.
     */
    override fun accept(any: Any?) {
        callback(any)
    }
}
