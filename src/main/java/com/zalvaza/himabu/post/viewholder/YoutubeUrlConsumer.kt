package com.zalvaza.himabu.post.viewholder

import io.reactivex.functions.Consumer

/**
 * Stores each URL it receives on the holder, then starts playback from that stored value.
 */
private class YoutubeUrlConsumer constructor(
        private val holder: PostYoutubeHolder
) : Consumer<String> {
    override fun accept(url: String) {
        holder.videoUrl = url
        holder.playVideo(holder.videoUrl)
    }
}
