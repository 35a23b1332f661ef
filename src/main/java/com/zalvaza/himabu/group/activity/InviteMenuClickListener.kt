/*
 * When the menu item is tapped, sends invites for the group to the selected users, returning true
 * to mark the click handled.
 */
package com.zalvaza.himabu.group.activity

import android.view.MenuItem

private class InviteMenuClickListener(private val activity:GroupInviteActivity) : MenuItem.OnMenuItemClickListener
{
    override fun onMenuItemClick(item:MenuItem) : Boolean
    {
        //インバイトを送る
        activity.apply{
            sendInvites(groupId, selectedUsers)
        }

        return true
    }
}
