/*
 * Rx predicate that passes a Boolean exactly when it is true.
 */
package com.zalvaza.himabu.post.create

import io.reactivex.functions.Predicate

object TruthPredicate : Predicate<Boolean> {
    override fun test(result: Boolean): Boolean {
        return result
    }
}
