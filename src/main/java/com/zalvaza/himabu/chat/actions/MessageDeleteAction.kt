/*
 * When invoked, hands its bound message to the adapter's delete callback, the same call
 * MessageCancelAction makes.
 */
package com.zalvaza.himabu.chat.actions

import com.zalvaza.himabu.model.realm.Message

/**
 * メッセージの削除を要求する
 */
internal class MessageDeleteAction(
        private val presenter: ChatMessageAdapter,
        private val message: Message
): () -> Unit {
    override fun invoke() {
        presenter.callbacks.delete(message)
    }
}
