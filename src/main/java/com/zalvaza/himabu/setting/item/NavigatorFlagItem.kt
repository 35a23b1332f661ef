package com.zalvaza.himabu.setting.item

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.setting.item.base.AbstractSettingItem

/**
 * Opens the user's own follow list: followings when the flag is true, followers when false.
 */
class NavigatorFlagItem(
    private val navigator: Navigator,
    private val following: Boolean,
    @StringRes titleRes: Int,
    @DrawableRes iconRes: Int
) : AbstractSettingItem(titleRes, iconRes, isArrowVisible = true) {

    override fun onClick(context: Context) {
        navigator.openFollow(following, true, false)
    }
}
