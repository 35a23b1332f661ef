/*
 * RxJava Consumer that pauses the holder's playback on every emission and ignores the emitted
 * value.
 */
package com.zalvaza.himabu.post.viewholder

import io.reactivex.functions.Consumer

private class HolderRefreshConsumer constructor(
        private val holder: VideoPlayableHolder
) : Consumer<Unit?> {
    override fun accept(t: Unit?) = holder.pauseFromListener()
}
