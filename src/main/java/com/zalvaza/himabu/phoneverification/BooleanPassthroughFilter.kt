/*
 * Predicate that lets a Boolean pass only when it is true.
 */
package com.zalvaza.himabu.phoneverification

import io.reactivex.functions.Predicate

internal object BooleanPassthroughFilter : Predicate<Boolean> {
  override fun test(t: Boolean): Boolean {
    return t
  }
}
