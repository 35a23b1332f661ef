/*
 * A shared no-op action for places that require a click handler.
 */
package com.zalvaza.himabu.userholder

object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
