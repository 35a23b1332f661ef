package com.zalvaza.himabu.setting.item

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zalvaza.himabu.account.activity.DataTakeoverActivity
import com.zalvaza.himabu.setting.item.base.AbstractSettingItem

/**
 * Logging in to another (or a saved) account: the takeover screen in its login wording.
 */
class UsersLoginItem(
    @StringRes titleRes: Int,
    @DrawableRes iconRes: Int
) : AbstractSettingItem(titleRes, iconRes, isArrowVisible = true) {

    override fun onClick(context: Context) {
        context.startActivity(DataTakeoverActivity.createIntent(context, false))
    }
}
