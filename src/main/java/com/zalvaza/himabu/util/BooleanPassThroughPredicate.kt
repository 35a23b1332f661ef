/*
 * Rx predicate that casts each item to Boolean and returns it as is, letting only true through; a
 * non-Boolean item throws ClassCastException.
 */
package com.zalvaza.himabu.util

import io.reactivex.functions.Predicate

object BooleanPassThroughPredicate : Predicate<Any> {
    override fun test(it: Any): Boolean {
        return identity(it as Boolean)
    }

    fun identity(it: Boolean): Boolean {
        return it
    }
}
