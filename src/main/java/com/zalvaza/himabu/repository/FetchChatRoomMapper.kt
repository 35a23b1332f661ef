/*
 * When an earlier request succeeds, drops its EmptyResponse and fetches the room through
 * getChatRoom2, whose success step runs SaveChatRoomForUser on the fetched room.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetChatRoomResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class FetchChatRoomMapper<T, R>(
        private val chatRoomRepository: ChatRoomRepository,
        private val roomId: Long
) : Function<EmptyResponse, Maybe<GetChatRoomResponse>> {

    override fun apply(it: EmptyResponse): Maybe<GetChatRoomResponse> {
        return chatRoomRepository.getChatRoom2(roomId)
    }
}
