/*
 * Passes only true values, so false emissions are filtered out.
 */
package com.zalvaza.himabu.profile.activity

import io.reactivex.functions.Predicate

internal object BooleanIdentityPredicate : Predicate<Boolean> {

    override fun test(value: Boolean) = value
}
