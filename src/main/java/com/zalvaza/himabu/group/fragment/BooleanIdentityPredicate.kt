/*
 * Lets only Boolean true through; test casts each item, so a non-Boolean throws
 * ClassCastException.
 */
package com.zalvaza.himabu.group.fragment

import io.reactivex.functions.Predicate

internal object BooleanIdentityPredicate : Predicate<Any> {
    override fun test(t: Any): Boolean {
        return checkIdentity(t as Boolean)
    }

    fun checkIdentity(it: Boolean): Boolean {
        return it
    }
}
