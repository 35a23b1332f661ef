/*
 * Models the result of joining a room as a chain of nested classes down to a server url, where
 * every level may be null.
 */
package com.zalvaza.himabu.api.response

/**
 * Reading the url requires safe calls through roomUsers, room and server.
 */
class JoinWebRTCRoomResponse(val roomUsers: RoomUser? = null) {
    class RoomUser(
            val room: Room? = null
    ) {
        class Room(
                val server: Server? = null
        ) {
            class Server(
                    val url: String? = null
            )
        }
    }
}
