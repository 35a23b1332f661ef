/*
 * After a successful room request, ignores the empty response and asks the repository to fetch the
 * room with roomId again.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

internal class ReloadConsumer(
        private val repository: ChatRoomRepository,
        private val roomId: Long
) : Consumer<EmptyResponse> {

    override fun accept(t: EmptyResponse) {
        repository.fetchChatRoom(roomId)
    }
}
