/*
 * Starts ChatActivity for the captured room id; requireContext throws if the fragment is no longer
 * attached.
 */
package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.chat.activity.ChatActivity

internal class OpenChatAction(private val fragment: ChatRoomFragment, private val roomId: Long) : () -> Unit {
    override fun invoke() {
        fragment.requireContext().let { context ->
            ChatActivity.start(context, roomId)
        }
    }
}
