/*
 * Lets only true values through, so every false Boolean is filtered out.
 */
package com.zalvaza.himabu.post.create

import io.reactivex.functions.Predicate

internal object NonNullPredicate : Predicate<Boolean> {
	override fun test(viewUpdated: Boolean): Boolean {
		return viewUpdated
	}
}
