/*
 * Maps an integer to true exactly when it equals zero, for use as an RxJava mapping function.
 */
package com.zalvaza.himabu.profile.fragment

object ZeroCheckMapper : io.reactivex.functions.Function<Int, Boolean> {
    override fun apply(i: Int): Boolean {
        return i == 0
    }
}
