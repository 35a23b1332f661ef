/*
 * A no-argument action that passes its bound message to the adapter's delete callback when
 * invoked.
 */
package com.zalvaza.himabu.chat.actions

import com.zalvaza.himabu.model.realm.Message

/**
 * メッセージの削除を要求する
 */
internal class MessageCancelAction(
        private val presenter: ChatMessageAdapter,
        private val message: Message
): () -> Unit {
    override fun invoke() {
        presenter.callbacks.delete(message)
    }
}
