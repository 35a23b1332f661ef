/*
 * Replaces the stored sticker packs with the fetched ones, leaving out any pack named draft. The
 * kept packs are numbered by position before downloads start.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetStickerPacksResponse
import com.zalvaza.himabu.model.realm.StickerPack
import io.reactivex.functions.Consumer

internal class StickerPacksConsumer(
        private val repository: ChatRoomRepository
) : Consumer<GetStickerPacksResponse> {

    override fun accept(response: GetStickerPacksResponse) {
        val stickerPacks = response.stickerPacks

        val filteredStickerPacks = ArrayList<StickerPack>()
        for (stickerPack in stickerPacks) {
            if (stickerPack.name != "draft") {
                filteredStickerPacks.add(stickerPack)
            }
        }
        // order follows the filtered list, so there is no gap where a draft was dropped. For
        // example, packs A, draft, B get order 0 and 1.
        for (i in filteredStickerPacks.indices) {
            val filteredStickerPack = filteredStickerPacks[i]
            filteredStickerPack.order = i
        }

        // Clearing first makes the store hold exactly this response's packs.
        repository.dataStore.clear(StickerPack::class.java)
        repository.dataStore.insertAll(filteredStickerPacks)
        // Downloads use the unfiltered list, drafts included, but not the promotion packs still locked.
        repository.stickerDownloadManager.download(response.stickerPacks.filterNot { it.needToShareForDownloading(repository.prefs) })
    }
}
