/*
 * An Rx predicate that passes only true values and drops false ones.
 */
package com.zalvaza.himabu.profile

import io.reactivex.functions.Predicate

internal object TrueFilter : Predicate<Boolean> {

    @Throws(Exception::class)
    override fun test(value: Boolean): Boolean {
        return value
    }

}
