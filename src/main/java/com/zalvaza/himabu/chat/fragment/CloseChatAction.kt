/*
 * Calls ChatActivity.onMediaClick when the fragment's context is a ChatActivity, and otherwise
 * does nothing.
 */
package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.chat.activity.ChatActivity

internal class CloseChatAction(private val fragment: ChatInputFragment) : () -> Unit {
    override fun invoke() {
        (fragment.context as? ChatActivity)?.onMediaClick()
    }
}
