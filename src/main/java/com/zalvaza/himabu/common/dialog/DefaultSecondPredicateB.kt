/*
 * Predicate that always returns true; it is the secondary constructor's default second callback.
 */
package com.zalvaza.himabu.common.dialog

internal object DefaultSecondPredicateB : () -> Boolean {
    override fun invoke(): Boolean = true
}
