/*
 * Shows the notification settings of one group. The group id and the join-request flag come from
 * the intent. Each onResume fetches the settings again, and loadItems serves the settings list to
 * the base settings screen. That list starts empty.
 */
package com.zalvaza.himabu.group.activity

import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.SettingsActivity
import com.zalvaza.himabu.setting.item.base.SettingItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GroupNotificationSettingActivity : SettingsActivity() {

    internal val loadingHelper get() = progressDialogManager

    internal var settings: List<SettingItem> = emptyList() // 設定

    internal var groupId = 0L // グループID
    internal var showJoinRequestSetting: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.notification_setting_title)
        groupId = intent.getLongExtra("group_id", 0)
        // A missing flag defaults to false.
        showJoinRequestSetting = intent.getBooleanExtra("show_join_request_setting", false)
        if (groupId == 0L) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        loadingHelper.showMessage(R.string.common_loading)
        // A success first passes through GroupNotificationSettingsConsumer, and the refresh action
        // runs after either outcome. Errors go to IgnoreNotificationErrorConsumer.
        addDisposable(apiClient.api.getGroupNotificationSettings(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(GroupNotificationSettingsConsumer(this))
                .doFinally(NotificationSettingsRefreshAction(this))
                .subscribe(NotificationSettingsLoadedConsumer(this), IgnoreNotificationErrorConsumer.INSTANCE))
    }

    override fun loadItems(): List<SettingItem> = settings

    internal fun onSettingsLoaded() = reloadItems()

    companion object

}
