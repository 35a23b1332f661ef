/*
 * A fixed settings row that carries its own title and crown icon, so callers pass only the
 * navigator that the tap hands off to.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import com.zalvaza.himabu.R
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.setting.item.base.AbstractSettingItem

/**
 * The settings row that opens the VIP screen.
 */
class VipItem(private val navigator: Navigator) : AbstractSettingItem(
    titleRes = R.string.vip_become_vip_short,
    iconRes = R.drawable.ic_crown,
    isArrowVisible = true
) {
    override fun onClick(context: Context) {
        navigator.openVip()
    }
}
