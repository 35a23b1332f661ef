/*
 * A settings row with the user icon and an arrow; tapping it opens the account settings screen.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import android.content.Intent
import com.zalvaza.himabu.R
import com.zalvaza.himabu.setting.activity.AccountSettingActivity
import com.zalvaza.himabu.setting.item.base.AbstractSettingItem

/**
 * The settings row that opens the account settings.
 */
class AccountSettingItem : AbstractSettingItem(
    titleRes = R.string.account_setting_title,
    iconRes = R.drawable.ic_user,
    isArrowVisible = true
) {
    /**
     * The intent sets no FLAG_ACTIVITY_NEW_TASK, so the context passed in must be an Activity
     * context.
     */
    override fun onClick(context: Context) {
        context.startActivity(Intent(context, AccountSettingActivity::class.java))
    }
}
