/*
 * An RxJava consumer that, on each Unit event, asks the adapter's callbacks to resend the message
 * it was built with.
 */
package com.zalvaza.himabu.chat.actions

import com.zalvaza.himabu.model.realm.Message
import io.reactivex.functions.Consumer

/**
 * イベントを受けてメッセージの再送信を要求する
 */
internal class MessageActionConsumer(
        private val presenter: ChatMessageAdapter,
        private val message: Message
): Consumer<Unit> {
    override fun accept(v: Unit) {
        presenter.callbacks.resend(message)
    }
}
