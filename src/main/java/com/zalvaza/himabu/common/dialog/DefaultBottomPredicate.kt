/*
 * Predicate that always returns true; it is the primary constructor's default bottom callback.
 */
package com.zalvaza.himabu.common.dialog

internal object DefaultBottomPredicate : () -> Boolean {
    override fun invoke(): Boolean = true
}
