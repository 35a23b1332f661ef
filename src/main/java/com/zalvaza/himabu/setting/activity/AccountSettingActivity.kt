/*
 * Builds the account settings menu as a flat list of SettingItems, where each ResourceIdHolder
 * acts as a section header for the entries after it. The base menu holds account information and
 * management sections. The data takeover section then differs by user type. Registered users get
 * it appended at the end, with login, logout and update entries. Other users get it inserted at
 * the front, with login and save entries. Successful LINE or Twitter login marks the prefs as
 * logged in and then calls MainActivity.getUserPrefsStatic.
 */
package com.zalvaza.himabu.setting.activity

import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.idcardcheck.IdCardCheckGuideActivity
import com.zalvaza.himabu.activity.SettingsActivity
import com.zalvaza.himabu.main.MainActivity
import com.zalvaza.himabu.profile.activity.ProfileDetailActivity
import com.zalvaza.himabu.qr.QrGeneratorActivity
import com.zalvaza.himabu.review.activity.ReviewManagementActivity
import com.zalvaza.himabu.setting.item.AccountEditItem
import com.zalvaza.himabu.setting.item.ActivityItem
import com.zalvaza.himabu.setting.item.LogoutItem
import com.zalvaza.himabu.setting.item.UsersLoginItem
import com.zalvaza.himabu.setting.item.base.ResourceIdHolder
import com.zalvaza.himabu.setting.item.base.SettingItem

class AccountSettingActivity : SettingsActivity() {

    override fun onLineLoginSuccess() {
        returnToMain()
    }

    override fun onTwitterLoginSuccess() {
        returnToMain()
    }

    /**
     * Sets the logged-in flag before calling getUserPrefsStatic, so the flag is already true when
     * that call runs.
     */
    private fun returnToMain() {
        prefs.isLoggedIn = true
        MainActivity.getUserPrefsStatic(this)
    }

    override fun loadItems(): List<SettingItem> {

        // With no current user, the screen gets an empty list. listOfNotNull drops the ID card
        // check entry when config disables that feature. toMutableList makes the result editable
        // so the takeover section can be added below.
        val user = account.currentUser ?: return listOf()

        // 基本メニュー
        val menu = listOfNotNull(

            // アカウント情報・設定
            ResourceIdHolder(R.string.setting_header_account_info_and_setting),
            ActivityItem(ProfileDetailActivity::class.java, R.string.setting_title_profile_edit, R.drawable.ic_user_square),
            ActivityItem(QrGeneratorActivity::class.java, R.string.setting_title_qr_code, R.drawable.ic_qr_square),
            if (config.isIdCardCheckEnabled()) ActivityItem(IdCardCheckGuideActivity::class.java, R.string.setting_title_id_card_check, R.drawable.ic_id_card_check, idCardCheckNavigator.needsIdCardCheck()) else null,
            ActivityItem(NotificationSettingActivity::class.java, R.string.notification_setting_title, R.drawable.ic_notification),
            ActivityItem(PrivacySettingActivity::class.java, R.string.privacy_setting_title, R.drawable.ic_doc_text),
            ActivityItem(DataDeletionSettingActivity::class.java, R.string.setting_title_data_deletion, R.drawable.ic_delete),

            // 管理
            ResourceIdHolder(R.string.setting_header_management),
            ActivityItem(UserManageSettingActivity::class.java, R.string.setting_title_user_management, R.drawable.ic_user2_settings),
            ActivityItem(ReviewManagementActivity::class.java, R.string.setting_title_review_management, R.drawable.ic_mail)

        ).toMutableList()

        // 本ユーザー
        // -----------------------------
        if (user.isRegistered()) {
            // Appending puts the takeover section after management. The true flag given to
            // AccountEditItem goes with the update title. This is the only branch that offers
            // logout.
            menu.addAll(
                listOf(

                    // データ引継ぎ
                    ResourceIdHolder(R.string.setting_header_data_takeover),
                    UsersLoginItem(R.string.setting_title_login_other, R.drawable.ic_user_circle),
                    LogoutItem(R.string.setting_title_logout, R.drawable.ic_exit),
                    AccountEditItem(navigator, true, R.string.setting_title_account_info_update, R.drawable.ic_box_in_down)

                )
            )
        }

        // 仮ユーザー
        // -----------------------------
        else {
            // Index 0 places the takeover header and its items before the account info header, so
            // a user who is not registered sees the save option first. There is no logout entry in
            // this branch, and AccountEditItem gets false with the save title.
            menu.addAll(
                0,
                listOf(

                    // データ引継ぎ
                    ResourceIdHolder(R.string.setting_header_data_takeover),
                    UsersLoginItem(R.string.account_login, R.drawable.ic_user_circle),
                    AccountEditItem(navigator, false, R.string.setting_title_account_info_save, R.drawable.ic_box_in_down)

                )
            )
        }

        return menu
    }

    /**
     * Only sets the title; the items come from loadItems.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.account_setting_title)
    }
}
