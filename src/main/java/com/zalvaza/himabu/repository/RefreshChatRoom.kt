/*
 * Success callback that ignores the loaded chat room and calls loadGifCategories, the same step
 * OnChatRoomLoaded takes.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetChatRoomResponse
import io.reactivex.functions.Consumer

internal class RefreshChatRoom internal constructor(private val chatRepo: ChatRoomRepository) : Consumer<GetChatRoomResponse> {

    override fun accept(response: GetChatRoomResponse) {

        chatRepo.loadGifCategories()
    }
}
