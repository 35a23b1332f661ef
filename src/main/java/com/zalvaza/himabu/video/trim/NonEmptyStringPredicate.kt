/*
 * An Rx predicate that passes only non-empty strings, so "" is filtered out.
 */
package com.zalvaza.himabu.video.trim

import io.reactivex.functions.Predicate

internal object NonEmptyStringPredicate : Predicate<String> {

    override fun test(t: String): Boolean {
        return t.isNotEmpty()
    }
}
