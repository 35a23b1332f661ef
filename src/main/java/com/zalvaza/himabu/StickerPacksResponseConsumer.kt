package com.zalvaza.himabu

import com.zalvaza.himabu.api.response.GetStickerPacksResponse
import io.reactivex.functions.Consumer

/**
 * Drops every sticker packs response: the repository has already stored the packs.
 */
object StickerPacksResponseConsumer : Consumer<GetStickerPacksResponse> {
    override fun accept(response: GetStickerPacksResponse?) {
        // ignore
    }
}
