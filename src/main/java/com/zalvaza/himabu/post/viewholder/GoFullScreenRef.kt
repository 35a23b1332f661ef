/*
 * Exposes a holder's full-screen action as a function that takes no arguments.
 */
package com.zalvaza.himabu.post.viewholder

private class GoFullScreenRef constructor(
        private val holder: VideoPlayableHolder
) : () -> Unit {
    override fun invoke() = holder.goFullScreen()
}
