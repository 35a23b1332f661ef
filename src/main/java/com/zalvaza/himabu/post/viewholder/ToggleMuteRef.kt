/*
 * Exposes a holder's mute toggle as a function that takes no arguments.
 */
package com.zalvaza.himabu.post.viewholder

private class ToggleMuteRef constructor(
        private val holder: VideoPlayableHolder
) : () -> Unit {
    override fun invoke() = holder.toggleMute()
}
