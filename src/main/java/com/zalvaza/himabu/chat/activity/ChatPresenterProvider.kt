/*
 * Builds a new message adapter on each call from the activity's preferences, room and current
 * user, which must be non-null.
 */
package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.chat.actions.ChatMessageAdapter

class ChatPresenterProvider(val activity: ChatActivity) : () -> ChatMessageAdapter {
    override fun invoke(): ChatMessageAdapter {
        return ChatMessageAdapter(this.activity, this.activity.preferences, activity.userManager.currentUser!!, activity.room, activity)
    }
}
