package com.zalvaza.himabu.call.activity

import com.zalvaza.himabu.api.response.GetUserResponse

internal class UserResponseConsumer (private val handler: WebRtcParticipantHandler, private val userId: Long) :
        e.d.d.g_2<GetUserResponse> {
    /**
     * A response without a user is ignored; the user is cached first so updateParticipants binds
     * it directly next time.
     */
    override fun accept(res: GetUserResponse) {
        res.user?.let {
            handler.activity.participantUsers.put(userId, it)
            handler.activity.bindParticipantUser(it)
        }
    }


}
