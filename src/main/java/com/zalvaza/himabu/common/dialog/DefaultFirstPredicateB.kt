/*
 * Predicate that always returns true; it is the secondary constructor's default first callback.
 */
package com.zalvaza.himabu.common.dialog

internal object DefaultFirstPredicateB : () -> Boolean {
    override fun invoke(): Boolean = true
}
