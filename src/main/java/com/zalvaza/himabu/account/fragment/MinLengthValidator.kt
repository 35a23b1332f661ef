/*
 * A combiner that returns true only if every value is longer than two characters; an empty array
 * yields true.
 */
package com.zalvaza.himabu.account.fragment

import io.reactivex.functions.Function

internal class MinLengthValidator : Function<Array<Any>, Boolean> {
    override fun apply(values: Array<Any>): Boolean {
        var result = true
        for (value in values) {
            // A value that is not a CharSequence throws ClassCastException.
            val text = value as CharSequence
            // For example, "ab" (length 2) fails and "abc" (length 3) passes; once result is false
            // it stays false.
            result = result && text.length > 2
        }
        return result
    }

    companion object {
        @JvmField
        val instance = MinLengthValidator()
    }
}
