/*
 * Records a successful chat-room request by writing true into slot 0 of the given flag array and
 * ignoring the response body; the array must not be empty.
 */
package com.zalvaza.himabu.fcm

import com.zalvaza.himabu.api.response.GetChatRoomResponse
import io.reactivex.functions.Consumer

internal class ChatRoomSuccessFlagSetter(private val resultFlags: BooleanArray) : Consumer<GetChatRoomResponse> {
    override fun accept(response: GetChatRoomResponse) {
        resultFlags[0] = true
    }
}
