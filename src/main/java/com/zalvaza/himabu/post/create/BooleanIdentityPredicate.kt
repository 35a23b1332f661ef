/*
 * Rx predicate that returns its input unchanged, so only true values pass.
 */
package com.zalvaza.himabu.post.create

import io.reactivex.functions.Predicate

internal object BooleanIdentityPredicate : Predicate<Boolean> {
  override fun test(it: Boolean): Boolean {
    return it
  }
}
