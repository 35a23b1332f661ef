package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetGifsDataResponse
import e.d.d.g_2

internal class SaveGifCategories internal constructor(private val chatRepo: ChatRoomRepository) : g_2<GetGifsDataResponse> {

    override fun accept(response: GetGifsDataResponse) {

        // Inserts categories without deleting old ones, unlike SaveBanWords.
        chatRepo.dataStore.insertAll(response.gifCategories)
    }
}
