/*
 * Any error is answered by passing the no-chat-room string to showMessageAndFinish; the Throwable
 * is not read.
 */
package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.R
import io.reactivex.functions.Consumer

class NoChatRoomErrorConsumer(val activity: ChatActivity) : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        this.activity.showMessageAndFinish(R.string.chat_no_chat_room)
    }
}
