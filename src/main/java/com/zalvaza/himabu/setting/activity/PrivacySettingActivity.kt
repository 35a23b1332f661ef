/*
 * Shows privacy toggles, each followed by a description row, and for VIP users adds rows loaded
 * from the server. onResume rebuilds baseItems every time and sets items to them. A non-VIP user's
 * rows are then reloaded at once. For a VIP user, a fetch is started instead, and its result is
 * handled by PrivacySettingsConsumer, PrivacyErrorConsumer and PrivacyLoadRunnable. loadItems only
 * returns items.
 */
package com.zalvaza.himabu.setting.activity

import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.SettingsActivity
import com.zalvaza.himabu.setting.item.ChatRequiredIdCheckToggleItem
import com.zalvaza.himabu.setting.item.MutualChatToggleItem
import com.zalvaza.himabu.setting.item.PasscodeToggleItem
import com.zalvaza.himabu.setting.item.PhoneOnToggleItem
import com.zalvaza.himabu.setting.item.PrivateAccountToggleItem
import com.zalvaza.himabu.setting.item.base.ResourceIdBox
import com.zalvaza.himabu.setting.item.base.SettingItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PrivacySettingActivity : SettingsActivity() {
    internal var items: List<SettingItem> = emptyList()

    /** The local rows; a VIP's footprint rows from the server are appended to these. */
    internal var baseItems: List<SettingItem> = emptyList()

    internal val loadingDialog get() = progressDialogManager

    override fun loadItems(): List<SettingItem> = items

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.privacy_setting_title)
    }

    override fun onResume() {
        super.onResume()

        // A missing current user counts as non-VIP.
        val isVip = account.currentUser?.vip ?: false
        // When ID card checking is off, both that toggle and its description become null and are
        // filtered out, leaving eight rows instead of ten.
        val isIdCardCheckEnabled = config.isIdCardCheckEnabled()

        baseItems = listOf(
            PhoneOnToggleItem(R.string.privacy_call),
            ResourceIdBox(R.string.privacy_call_description),


            if (!isIdCardCheckEnabled) null else ChatRequiredIdCheckToggleItem(R.string.privacy_chat_required_id_check),
            if (!isIdCardCheckEnabled) null else ResourceIdBox(R.string.privacy_chat_required_id_check_description),

            MutualChatToggleItem(R.string.privacy_mutual_chat),
            ResourceIdBox(R.string.privacy_mutual_chat_description),

            PrivateAccountToggleItem(R.string.privacy_follow),
            ResourceIdBox(R.string.privacy_follow_description),

            PasscodeToggleItem(R.string.privacy_passcode),
            ResourceIdBox(R.string.privacy_passcode_description)
        ).filterNotNull()
        // Set before any request, so items already holds the local rows while the fetch runs.
        items = baseItems

        if (isVip) {
            progressDialogManager.showMessage(R.string.common_loading)

            val sub = apiClient.api.getNotificationSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(PrivacyLoadRunnable(this))
                .subscribe(PrivacySettingsConsumer(this), PrivacyErrorConsumer(this))

            addDisposable(sub)
        } else {
            // Non-VIP users send no request; the local rows are loaded straight away.
            reloadItems()
        }
    }
}
