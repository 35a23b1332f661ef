/*
 * Forwards a focused post id to a VideoPlayableHolder's change handler as a function value.
 */
package com.zalvaza.himabu.post.viewholder

private class FocusedPostIdChangedRef constructor(
        private val holder: VideoPlayableHolder
) : (Long) -> Unit {
    override fun invoke(id: Long) = holder.onFocusedPostIdChanged(id)
}
