/*
 * Click listener that ignores the clicked view and reports the bound message to the adapter's
 * onMessageClick callback.
 */
package com.zalvaza.himabu.chat.actions

import android.view.View
import com.zalvaza.himabu.model.realm.Message

/**
 * メッセージのクリックをコールバックに通知する
 */
internal class MessageClickListener(
        private val presenter: ChatMessageAdapter,
        private val message: Message
): View.OnClickListener {

    override fun onClick(view: View) {
        presenter.callbacks.onMessageClick(message)
    }

}
