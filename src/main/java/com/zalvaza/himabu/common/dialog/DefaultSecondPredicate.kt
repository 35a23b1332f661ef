/*
 * Predicate that always returns true; it is the primary constructor's default second callback.
 */
package com.zalvaza.himabu.common.dialog

internal object DefaultSecondPredicate : () -> Boolean {
    override fun invoke(): Boolean = true
}
