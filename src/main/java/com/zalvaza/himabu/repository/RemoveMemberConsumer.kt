/*
 * After the server confirms a removal, drops the member with memberId from the stored room and
 * writes the room back. A missing room writes nothing.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.model.realm.ChatRoom
import io.reactivex.functions.Consumer

internal class RemoveMemberConsumer(
        private val repository: ChatRoomRepository,
        private val roomId: Long,
        private val memberId: Long
) : Consumer<EmptyResponse> {

    override fun accept(response: EmptyResponse) {
        val chatRoom = (repository.dataStore.findFirstWhere(ChatRoom::class.java, mapOf("id" to roomId)) as ChatRoom?) ?: return
        val members = chatRoom.members
        for (member in members) {
            if (member.id == memberId) {
                members.remove(member)
                // Stopping right after remove avoids iterating a list that was just changed. Only
                // the first match is removed.
                break
            }
        }
        repository.dataStore.insert(chatRoom)
    }
}
