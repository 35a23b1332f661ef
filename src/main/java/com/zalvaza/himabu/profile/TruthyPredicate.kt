/*
 * Predicate that passes only true values, so false emissions are dropped from a stream.
 */
package com.zalvaza.himabu.profile

import io.reactivex.functions.Predicate

internal object TruthyPredicate : Predicate<Boolean> {
    override fun test(it: Boolean): Boolean = it
}
