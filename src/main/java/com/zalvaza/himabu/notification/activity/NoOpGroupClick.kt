/*
 * Shared group-click handler that ignores every click. The private constructor makes INSTANCE the
 * only instance.
 */
package com.zalvaza.himabu.notification.activity

import com.zalvaza.himabu.model.Group

internal class NoOpGroupClick private constructor(): (Group) -> Unit {

    override fun invoke(p1: Group) { /* nothing */ }

    companion object {
        val INSTANCE = NoOpGroupClick()
    }
}
