/*
 * Receives a chat room response and drops it; nothing is read or stored.
 */
package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.api.response.GetChatRoomResponse
import io.reactivex.functions.Consumer

object IgnoreChatRoomConsumer : Consumer<GetChatRoomResponse> {
    override fun accept(t: GetChatRoomResponse?) {
    }
}
