/*
 * Ignores the received string; refreshes the friend first, then reloads the messages.
 */
package com.zalvaza.himabu.chat.activity

import io.reactivex.functions.Consumer

class ChatReloadConsumer(val activity: ChatActivity) : Consumer<String> {
    override fun accept(it: String?) {
        this.activity.refreshFriend()
        this.activity.reloadMessages()
    }
}
