/*
 * Inserts the fetched GIF categories into the chat data store without clearing earlier ones first,
 * unlike SaveBanWords.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetGifsDataResponse
import io.reactivex.functions.Consumer

internal class SaveGifCategories internal constructor(private val chatRepo: ChatRoomRepository) : Consumer<GetGifsDataResponse> {

    override fun accept(response: GetGifsDataResponse) {

        chatRepo.dataStore.insertAll(response.gifCategories)
    }
}
