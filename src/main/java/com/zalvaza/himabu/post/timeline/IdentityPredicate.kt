/*
 * A predicate that passes a Boolean through unchanged, so only true values pass.
 */
package com.zalvaza.himabu.post.timeline

import io.reactivex.functions.Predicate

object IdentityPredicate : Predicate<Boolean> {

    override fun test(value: Boolean): Boolean = value
}
