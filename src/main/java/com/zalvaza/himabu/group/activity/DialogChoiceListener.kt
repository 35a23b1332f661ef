/*
 * Handles a click on a dialog item for the create-group activity. Index 0 requests media
 * permission, and any other index clears the cover.
 */
package com.zalvaza.himabu.group.activity

import android.content.DialogInterface

internal class DialogChoiceListener(private val activity: CreateGroupActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, arg1: Int) {
        when (arg1) {
            0 -> activity.requestMediaPermission()
            else -> activity.clearCover()
        }
    }
}
