package com.zalvaza.himabu.setting.item

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.setting.item.base.AbstractSettingItem

/**
 * A row that opens a web page in the app's web screen, titled like the row.
 */
class UrlItem(
    private val navigator: Navigator,
    private val url: String,
    @StringRes titleRes: Int,
    @DrawableRes iconRes: Int
) : AbstractSettingItem(titleRes, iconRes, isArrowVisible = true) {

    override fun onClick(context: Context) {
        navigator.openWeb(url, context.getString(titleRes))
    }
}
