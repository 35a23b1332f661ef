/*
 * When a fetched user response carries a user, stores it in the handler owner's participants under
 * userId and passes it to notifyJoinLeave; otherwise does nothing.
 */
package com.zalvaza.himabu.call.activity

import com.zalvaza.himabu.api.response.GetUserResponse

internal class UserResponseConsumer (private val handler: ParticipantIdConsumer, private val userId: Long) :
        io.reactivex.functions.Consumer<GetUserResponse> {
    override fun accept(res: GetUserResponse) {
        res.user?.let {
            handler.owner.participants.put(userId, it)
            handler.owner.notifyJoinLeave(it)

        }
    }


}
