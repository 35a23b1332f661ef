/*
 * Reacts to a Boolean. True shows a CreateGroupTagDialog that cannot be cancelled, and false turns
 * off the school and gender tags.
 */
package com.zalvaza.himabu.group.activity

import com.zalvaza.himabu.group.dialog.CreateGroupTagDialog

/**
 * 显示对话框或更新标签
 */
internal class TagDialogConsumer(private val activity: CreateGroupActivity)
    : io.reactivex.functions.Consumer<Boolean> {
    @Throws(Exception::class)
    override fun accept(show: Boolean) {
        if (show) {
            CreateGroupTagDialog.create()
                    .also { it.isCancelable = false }
                    .also { it.show(activity.supportFragmentManager, "dialog") }
        } else {
            // Both flags are cleared before updateTagTitle and refreshSaveButton run, so the title
            // and the save button read the cleared state.
            activity.schoolTagChecked = false
            activity.genderTagChecked = false
            activity.updateTagTitle()
            activity.refreshSaveButton()
        }
    }
}
