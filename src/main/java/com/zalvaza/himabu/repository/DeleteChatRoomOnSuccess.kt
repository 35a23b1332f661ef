/*
 * Success callback that deletes the local copy of chat room roomId once the server call succeeds;
 * the EmptyResponse content is ignored.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

internal class DeleteChatRoomOnSuccess internal constructor(private val chatRepo: ChatRoomRepository,
                                                            private val roomId: Long) : Consumer<EmptyResponse> {

    override fun accept(response: EmptyResponse) {

        chatRepo.deleteLocalChatRoom(roomId)
    }
}
