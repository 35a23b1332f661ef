/*
 * A string consumer that discards the message and refreshes the chat activity.
 */
package com.zalvaza.himabu.chat.activity

import io.reactivex.functions.Consumer

class RefreshChatConsumer(
    private val activity: ChatActivity
) : Consumer<String> {

    override fun accept(message: String?) {
        ChatActivity.refreshChat(activity)
    }

}
