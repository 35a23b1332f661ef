/*
 * Holds the new chat room's id, which defaults to 0L when none is given.
 */
package com.zalvaza.himabu.api.response

class CreateChatRoomResponse(
    val roomId: Long = 0L
)
