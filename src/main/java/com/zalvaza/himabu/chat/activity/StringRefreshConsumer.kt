/*
 * Ignores the string value; refreshes the friend, then reloads the messages, in that order.
 */
package com.zalvaza.himabu.chat.activity

import io.reactivex.functions.Consumer

class StringRefreshConsumer(val activity: ChatActivity) : Consumer<String> {
    override fun accept(t: String?) {
        this.activity.refreshFriend()
        this.activity.reloadMessages()
    }
}
