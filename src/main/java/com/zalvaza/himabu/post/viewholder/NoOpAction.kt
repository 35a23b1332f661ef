/*
 * A shared singleton function object; calling it has no effect.
 */
package com.zalvaza.himabu.post.viewholder

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
