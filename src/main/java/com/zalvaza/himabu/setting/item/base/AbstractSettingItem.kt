/*
 * Base for the standard settings row. The constructor values describe the title, icon, icon tint,
 * arrow, and the checkable and hidden flags, and each subclass supplies onClick. Koin injects the
 * shared services lazily through inject(), so each one is resolved on first access from a
 * subclass, and that access needs a started Koin context. performAction adapts a tapped row to
 * onClick by passing along the view's context.
 */
package com.zalvaza.himabu.setting.item.base

import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zalvaza.himabu.DeviceInfo
import com.zalvaza.himabu.R
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.analytic.AnalyticsTracker
import com.zalvaza.himabu.api.HimabuClient
import com.zalvaza.himabu.idcardcheck.IdCardCheckManager
import com.zalvaza.himabu.report.ReportSender
import com.zalvaza.himabu.enumswitch.SnsShare
import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

/**
 * 設定項目のクラス.
 */
abstract class AbstractSettingItem(
    @StringRes val titleRes: Int,
    @DrawableRes val iconRes: Int = 0,
    @ColorRes val iconColorRes: Int = R.color.settings_ic_normal,
    val isArrowVisible: Boolean = false,
    val isCheckable: Boolean = false,
    val isHidden: Boolean = false
) : KoinComponent, SettingItem {
    protected val apiClient: HimabuClient by inject()
    protected val snsShare: SnsShare by inject()
    protected val account: SessionManager by inject()
    protected val device: DeviceInfo by inject()
    protected val analytics: AnalyticsTracker by inject()
    protected val reporter: ReportSender by inject()
    protected val idCardCheckNavigator: IdCardCheckManager by inject()

    /**
     * Each subclass defines what a tap does. The base class calls this only through performAction.
     */
    abstract fun onClick(context: Context)

    /** The settings list hands over the tapped row; the item acts in the row's context. */
    fun performAction(view: View) = onClick(view.context)
}
