/*
 * Predicate that always returns true; it is the primary constructor's default first callback.
 */
package com.zalvaza.himabu.common.dialog

internal object DefaultFirstPredicate : () -> Boolean {
    override fun invoke(): Boolean = true
}
