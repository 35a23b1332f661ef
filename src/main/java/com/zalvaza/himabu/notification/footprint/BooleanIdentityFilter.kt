/*
 * Rx predicate that lets only true values through the stream.
 */
package com.zalvaza.himabu.notification.footprint

import io.reactivex.functions.Predicate

object BooleanIdentityFilter : Predicate<Boolean> {
    override fun test(it: Boolean): Boolean {
            return it
    }
}
