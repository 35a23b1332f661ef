/*
 * Predicate that always returns true; it is the secondary constructor's default bottom callback.
 */
package com.zalvaza.himabu.common.dialog

internal object DefaultBottomPredicateB : () -> Boolean {
    override fun invoke(): Boolean = true
}
