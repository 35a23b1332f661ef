/*
 * Builds an alert dialog for the group tag setting from the given icon and type string resource.
 * Its first button opens ProfileDetailActivity, and its bottom button shows the "not now" text.
 */
package com.zalvaza.himabu.group.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import com.zalvaza.himabu.R.string
import com.zalvaza.himabu.common.dialog.SimpleAlertDialog
import com.zalvaza.himabu.profile.activity.ProfileDetailActivity
import jp.bralevio.android.utils.view.DialogController

class CreateGroupTagAlertHolder(
    private val context: Context,
    private val iconRes: Int,
    private val typeRes: Int
): DialogController() {

    override fun createDialog(): Dialog? {
        val typeString = context.getString(typeRes)
        // The same type string fills both format arguments of the description, so both places show
        // identical text.
        return SimpleAlertDialog(
            context,
            title = context.getString(string.group_tag_setting),
            description = context.getString(string.group_tag_setting_alert, typeString, typeString),
            iconRes = iconRes,
            firstActionButtonText = context.getString(string.profile_edit),
            bottomActionButtonText = context.getString(string.common_not_now),
            onFirstActionButtonClick = {
                context.startActivity(Intent(context, ProfileDetailActivity::class.java))
                true
            }
        )
    }
}
