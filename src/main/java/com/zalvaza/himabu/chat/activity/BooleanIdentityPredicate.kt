/*
 * Returns each Boolean unchanged, so a filter using it keeps only true values.
 */
package com.zalvaza.himabu.chat.activity

import io.reactivex.functions.Predicate

object BooleanIdentityPredicate : Predicate<Boolean> {
    override fun test(it: Boolean): Boolean {
        return it
    }
}
