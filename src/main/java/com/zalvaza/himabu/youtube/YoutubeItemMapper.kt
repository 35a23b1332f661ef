/*
 * Reduces a YouTube API response to its first item, failing the stream with
 * IllegalArgumentException when the item list is empty.
 */
package com.zalvaza.himabu.youtube

import com.zalvaza.himabu.api.response.YoutubeResponse
import com.zalvaza.himabu.model.YoutubeItem
import io.reactivex.functions.Function

object YoutubeItemMapper: Function<YoutubeResponse, YoutubeItem> {

    override fun apply(t: YoutubeResponse): YoutubeItem {
        return t.items.firstOrNull()
                ?: throw IllegalArgumentException("result is null")
    }
}
