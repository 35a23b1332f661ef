/*
 * Turns a chat room creation reply into a fetch of the new room, passing its roomId to
 * getChatRoom2 and returning that Maybe downstream.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreateChatRoomResponse
import com.zalvaza.himabu.api.response.GetChatRoomResponse
import io.reactivex.functions.Function
import io.reactivex.Maybe

internal class OpenChatRoomAfterCreate internal constructor(private val chatRepo: ChatRoomRepository) : Function<CreateChatRoomResponse, Maybe<GetChatRoomResponse>> {

    override fun apply(it: CreateChatRoomResponse): Maybe<GetChatRoomResponse> {

        return chatRepo.getChatRoom2(it.roomId)
    }
}
