/*
 * Setting row that, when clicked, hands the context to AppUtils to open the Play Store.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import com.zalvaza.himabu.setting.item.base.AbstractSettingItem
import com.zalvaza.himabu.util.AppUtils

class HelpItem (titleRes: Int, iconRes: Int) : AbstractSettingItem (titleRes, iconRes) {
    override fun onClick(context: Context) {
        AppUtils.openPlayStore (context)
    }
}
