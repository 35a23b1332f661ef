/*
 * Holds a list of ChatRoom objects, which is empty by default.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.realm.ChatRoom

class GetChatRoomsResponse(
    val chatRooms: List<ChatRoom> = emptyList()
)
