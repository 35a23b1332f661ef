/*
 * Action given to the Chat feature check; it starts ChatInviteActivity from the activity held by
 * its owning ChatMenuCallback.
 */
package com.zalvaza.himabu.main

import android.content.Intent
import com.zalvaza.himabu.chat.activity.ChatInviteActivity

internal class OpenChatInviteCallback(private val owner: ChatMenuCallback) : (() -> Unit) {
    override fun invoke() {
        val activity = owner.activity
        activity.startActivity(Intent(activity, ChatInviteActivity::class.java))
    }
}
