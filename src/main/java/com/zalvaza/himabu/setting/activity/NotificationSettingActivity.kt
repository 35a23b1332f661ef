/*
 * Shows notification setting rows fetched from the server each time the screen resumes. settings
 * starts empty, so loadItems returns nothing until NotificationSettingsConsumer fills it. The
 * fetch shows a loading message first, runs on the io scheduler, delivers on the main thread, and
 * runs NotificationLoadRunnable after either success or error. Errors go to IgnoreErrorConsumer2.
 */
package com.zalvaza.himabu.setting.activity

import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.SettingsActivity
import com.zalvaza.himabu.common.dialog.SimpleAlertDialog
import com.zalvaza.himabu.setting.item.base.SettingItem
import com.zalvaza.himabu.util.AppUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NotificationSettingActivity : SettingsActivity() {
    internal var settings: List<SettingItem> = emptyList()

    /**
     * Exposes progressDialogManager to helper classes in this module.
     */
    internal val loadingDialog get() = progressDialogManager

    /**
     * Returns the current list as is; whatever last assigned settings decides what the next load
     * shows.
     */
    override fun loadItems(): List<SettingItem> = settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.notification_setting_title)

        // Prompts on every creation while system notifications are off; "allow" runs
        // CacheClearAction, which opens the system notification settings.
        if (!AppUtils.areNotificationsEnabled(this)) {
            SimpleAlertDialog(
                this,
                title = R.string.notification_setting_alert_title,
                description = R.string.notification_setting_alert_description,
                iconRes = R.drawable.img_alert_notification_setting,
                firstActionButtonText = R.string.notification_allow,
                secondActionButtonText = R.string.common_not_now,
                onFirstActionButtonClick = CacheClearAction(this)
            ).show()
        }
    }

    /**
     * Fetching here rather than in onCreate refreshes the rows every time the screen comes back to
     * the foreground.
     */
    override fun onResume() {
        super.onResume()

        progressDialogManager.showMessage(R.string.common_loading)

        val sub = apiClient.api.getNotificationSettings()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate(NotificationLoadRunnable(this))
            .subscribe(NotificationSettingsConsumer(this), IgnoreErrorConsumer2)

        addDisposable(sub)
    }

    companion object
}
