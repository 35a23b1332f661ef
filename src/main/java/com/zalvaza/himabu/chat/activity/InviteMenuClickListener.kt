/*
 * In invite mode, invites the selected users to the existing room; otherwise creates a new chat
 * from a mutable copy of the selection.
 */
package com.zalvaza.himabu.chat.activity

import android.view.MenuItem

class InviteMenuClickListener(val activity: ChatInviteActivity) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (this.activity.inviteMode) {
            val roomId = this.activity.roomId

            // A null room id means nothing is sent.
            if (roomId != null) {
                this.activity.inviteUsers(roomId.toLong(), this.activity.selectedUsers)
            }
        } else {
            this.activity.createChat(this.activity.selectedUsers.toMutableList())
        }

        // Always reports the click as handled, even when nothing was sent.
        return true
    }
}
