/*
 * Rx filter predicate that passes a string only when it has at least one character.
 */
package com.zalvaza.himabu.qr

import io.reactivex.functions.Predicate

internal object NonEmptyStringPredicate : Predicate<String> {
    override fun test(it: String): Boolean {
        return it.isNotEmpty()
    }
}
