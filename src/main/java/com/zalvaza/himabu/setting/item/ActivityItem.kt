/*
 * Settings row that starts a fixed activity on tap; the arrow is always shown, and the row is not
 * checkable unless the caller asks for it.
 */
package com.zalvaza.himabu.setting.item

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zalvaza.himabu.setting.item.base.AbstractSettingItem

/**
 * summaryRes is passed as the icon drawable, not as a summary string.
 */
class ActivityItem(
    private val activityClass: Class<out Activity>,
    @StringRes titleRes: Int,
    @DrawableRes summaryRes: Int,
    isCheckable: Boolean = false
) : AbstractSettingItem(
    titleRes = titleRes,
    iconRes = summaryRes,
    isArrowVisible = true,
    isCheckable = isCheckable
) {
    override fun onClick(context: Context) {
        // The explicit intent carries no extras, so the started activity receives nothing from
        // this row.
        context.startActivity(Intent(context, activityClass))
    }
}
