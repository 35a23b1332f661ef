/*
 * Handles the more-menu tap: on one's own profile it opens settings, otherwise it shows a
 * bottom-sheet menu offering block and report actions.
 */
package com.zalvaza.himabu.profile.activity

import android.content.Intent
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog
import com.zalvaza.himabu.setting.activity.SettingActivity

internal class MoreMenuAction(
    private val outer: MoreMenuClickAction
) : () -> Unit {

    override fun invoke() {
        if (outer.activity.isOwnProfile) {
            outer.activity.startActivity(Intent(outer.activity, SettingActivity::class.java))
        } else {
            val dialog = BottomSheetMenuDialog.createDialog(
                listOf(BottomSheetMenuDialog.ActionType.PROFILE_BLOCK, BottomSheetMenuDialog.ActionType.PROFILE_REPORT)
            )
            // The "menu" tag identifies this dialog fragment within the fragment manager.
            dialog.show(outer.activity.supportFragmentManager, "menu")
        }
    }
}
