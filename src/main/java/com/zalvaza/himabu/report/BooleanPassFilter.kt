/*
 * Passes each Boolean through as its own test result, so only true values get past a filter.
 */
package com.zalvaza.himabu.report

import io.reactivex.functions.Predicate

internal object BooleanPassFilter : Predicate<Boolean> {
    override fun test(t: Boolean) = t
}
