/*
 * Tap handler for a video cover. For another user it shows a two-item dialog to open the profile
 * or report them. For the user's own cover it opens the profile directly.
 */
package com.zalvaza.himabu.call.customview

import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.Navigator

class CoverTapAction(
    val coverView: VideoCoverView,
    val isSelf: Boolean,
    val callInfo: Navigator,
    val user: User) : () -> Unit {
    override fun invoke() {
        if (!isSelf) {
            val dialog = AlertDialog.Builder(coverView.context).apply {
                // Item index 0 is the profile entry and any other index means report, matching the
                // array order.
                setItems(arrayOf(coverView.context.getString(R.string.call_action_profile), coverView.context.getString(R.string.report))) { _, which ->
                    if (which == 0) coverView.navigateToProfile(callInfo, user)
                    else coverView.openReport(user)
                }

                // A null listener means Cancel only dismisses the dialog.
                setNegativeButton(R.string.common_cancel, null)
            }

            dialog.show()
        } else coverView.navigateToProfile(callInfo, user)
    }
}
