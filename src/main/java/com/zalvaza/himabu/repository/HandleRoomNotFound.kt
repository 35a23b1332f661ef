package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.error.ServerError
import io.reactivex.functions.Consumer

// Deletes the local room when the server no longer knows it
internal class HandleRoomNotFound internal constructor(private val chatRepo: ChatRoomRepository,
                                                       private val roomId: Long) : Consumer<Throwable> {

    override fun accept(e: Throwable) {

        // Other errors leave the local room in place; only NotFound deletes it.
        if (ServerError.getErrorType(e) == ServerError.NotFound) chatRepo.deleteLocalChatRoom(roomId)
    }
}
