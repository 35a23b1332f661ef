package com.zalvaza.himabu.setting.item

import android.content.Context
import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zalvaza.himabu.account.activity.AccountEditActivity
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.setting.item.base.AbstractSettingItem

/**
 * A registered user edits the linked logins; a temporary user is sent to save the account first
 * (the takeover screen in its save wording).
 */
class AccountEditItem(
    private val navigator: Navigator,
    private val isRegistered: Boolean,
    @StringRes titleRes: Int,
    @DrawableRes iconRes: Int
) : AbstractSettingItem(titleRes, iconRes, isArrowVisible = true) {

    override fun onClick(context: Context) {
        if (isRegistered) {
            context.startActivity(Intent(context, AccountEditActivity::class.java))
        } else {
            navigator.openDataTakeover(true)
        }
    }
}
