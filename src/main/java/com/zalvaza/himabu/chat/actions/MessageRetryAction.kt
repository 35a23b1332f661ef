/*
 * Calls the adapter's onFileClick callback with the bound message and a null file, unlike
 * MessageFileAction.
 */
package com.zalvaza.himabu.chat.actions

import com.zalvaza.himabu.model.realm.Message

/**
 * ファイルなしでメッセージの再試行を要求する
 */
internal class MessageRetryAction(
        private val presenter: ChatMessageAdapter,
        private val message: Message
): () -> Unit {
    override fun invoke() {
        presenter.callbacks.onFileClick(message, null)
    }
}
