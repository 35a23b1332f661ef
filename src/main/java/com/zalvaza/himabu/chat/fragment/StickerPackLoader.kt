/*
 * Rebuilds the pack's stickers from the recently used sticker ids in chat settings, looking up
 * each id in order in the chat room DAO.
 */
package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.model.realm.Sticker
import com.zalvaza.himabu.model.realm.StickerPack

internal class StickerPackLoader(private val fragment: ChatInputFragment, private val pack: StickerPack) : () -> Unit {

    override fun invoke() {
        this.pack.stickers.clear()
        val stickerIds: List<Number> = fragment.chatSettings.recentUsedStickerIdList
        for (stickerId in stickerIds) {
            val longValue = stickerId.toLong()
            val sticker = fragment.chatRoomDao.findFirstWhere(Sticker::class.java, mapOf("id" to longValue))
            // An id with no stored sticker is skipped, so the pack can end up shorter than the id
            // list.
            if (sticker != null) {
                this.pack.stickers.add(sticker)
            }
        }
    }
}
