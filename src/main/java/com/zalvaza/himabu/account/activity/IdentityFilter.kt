/*
 * Predicate that passes true values of a Boolean stream and drops false ones.
 */
package com.zalvaza.himabu.account.activity

import io.reactivex.functions.Predicate

internal object IdentityFilter : Predicate<Boolean> {
    override fun test(t: Boolean): Boolean = t
}
