/*
 * Wraps a single optional ChatRoom, which is null unless a value is supplied.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.realm.ChatRoom

class GetChatRoomResponse(
    val chat: ChatRoom? = null
)
