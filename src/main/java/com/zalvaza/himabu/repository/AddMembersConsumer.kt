/*
 * Once the server acknowledges the request, adds the given users as members of the locally stored
 * chat room. Each user's id, nickname and profile icon are copied into a new Friend.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.model.realm.ChatRoom
import com.zalvaza.himabu.model.realm.Friend
import com.zalvaza.himabu.model.realm.User
import io.reactivex.functions.Consumer

internal class AddMembersConsumer(
        private val repository: ChatRoomRepository,
        private val roomId: Long,
        private val users: List<User>
) : Consumer<EmptyResponse> {

    override fun accept(response: EmptyResponse) {
        (repository.dataStore.findFirstWhere(ChatRoom::class.java, mapOf("id" to roomId)) as ChatRoom?)?.let { room ->
            for (user in users) {
                val friend = Friend()
                friend.id = user.id
                friend.nickname = user.nickname
                friend.profileIcon = user.profileIcon
                room.members.add(friend)
            }
            repository.dataStore.insert(room)
        }
    }
}
