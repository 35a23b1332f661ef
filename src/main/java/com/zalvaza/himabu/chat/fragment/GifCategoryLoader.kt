/*
 * Rebuilds the category's gifs from the recently used gif ids in chat settings, looking up each id
 * in order in the chat room DAO.
 */
package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.model.realm.GifImage
import com.zalvaza.himabu.model.realm.GifImageCategory

internal class GifCategoryLoader(private val fragment: ChatInputFragment, private val category: GifImageCategory) : () -> Unit {
    override fun invoke() {
        this.category.gifs.clear()
        val gifIds: List<Number> = fragment.chatSettings.recentUsedGifIdList
        for (gifId in gifIds) {
            val longValue = gifId.toLong()
            val gif = fragment.chatRoomDao.findFirstWhere(GifImage::class.java, mapOf("id" to longValue))
            // An id with no stored gif is skipped, so the list can be shorter than the id list.
            if (gif != null) {
                this.category.gifs.add(gif)
            }
        }
    }
}
