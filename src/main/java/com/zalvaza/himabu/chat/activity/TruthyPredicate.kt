/*
 * Filter test that returns its input, so only true values pass.
 */
package com.zalvaza.himabu.chat.activity

import io.reactivex.functions.Predicate

object TruthyPredicate : Predicate<Boolean> {
    override fun test(it: Boolean): Boolean {
        return it
    }

}
