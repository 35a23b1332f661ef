/*
 * A shared singleton action whose invocation does nothing at all.
 */
package com.zalvaza.himabu.post.viewholder

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
