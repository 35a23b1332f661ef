/*
 * Saves the moderators by sending the selected users' ids to updateModerators; an empty selection
 * sends an empty list. Returns true to consume the click.
 */
package com.zalvaza.himabu.group.activity

import android.view.MenuItem

/*
保存処理
*/
private class ModeratorsSelectMenuClickListener(private val activity:GroupModeratorsSelectActivity) : MenuItem.OnMenuItemClickListener
{
    override fun onMenuItemClick(item:MenuItem) : Boolean
    {//保存する
        activity.apply{
            selectedUsers.map{
                it.id
            }.run{
                updateModerators(this)
            }
        }

        return true
    }
}
