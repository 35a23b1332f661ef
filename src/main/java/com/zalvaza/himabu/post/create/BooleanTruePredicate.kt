/*
 * Rx predicate that lets only true values through, the same as its input.
 */
package com.zalvaza.himabu.post.create

import io.reactivex.functions.Predicate

internal object BooleanTruePredicate : Predicate<Boolean> {
  override fun test(it: Boolean): Boolean {
    return it
  }
}
