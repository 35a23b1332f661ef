/*
 * When invoked, forwards the bound message together with its non-null file to the adapter's
 * onFileClick callback.
 */
package com.zalvaza.himabu.chat.actions

import com.zalvaza.himabu.model.realm.Message
import java.io.File

/**
 * ファイル付きでメッセージの再試行を要求する
 */
internal class MessageFileAction(
        private val presenter: ChatMessageAdapter,
        private val message: Message,
        private val file: File
): () -> Unit {
    override fun invoke() {
        presenter.callbacks.onFileClick(message, file)
    }
}
