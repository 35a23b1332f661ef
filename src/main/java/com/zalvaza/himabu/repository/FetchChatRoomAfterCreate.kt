/*
 * Chains a chat room creation into loading that room: the roomId of the create response is passed
 * to getChatRoom2, whose Maybe becomes the result.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreateChatRoomResponse
import com.zalvaza.himabu.api.response.GetChatRoomResponse
import io.reactivex.functions.Function
import io.reactivex.Maybe

internal class FetchChatRoomAfterCreate internal constructor(val chatRepo: ChatRoomRepository) : Function<CreateChatRoomResponse, Maybe<GetChatRoomResponse>> {

    override fun apply(it: CreateChatRoomResponse): Maybe<GetChatRoomResponse> {

        return chatRepo.getChatRoom2(it.roomId)
    }
}
