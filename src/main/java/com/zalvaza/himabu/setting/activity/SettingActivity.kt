/*
 * Main settings screen. It lists headers, account and VIP rows, navigation rows and a tooltip
 * setting, and it reacts to identity-card check results. When the verification view asks for the
 * check or the prompt, a runnable is posted to the list layout after a delay. A result with
 * ID_CARD_CHECK_ISSUES sets a flag, so the next onResume asks the presenter to check verification
 * again.
 */
package com.zalvaza.himabu.setting.activity

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.activity.SettingsActivity
import com.zalvaza.himabu.photobooks.PhotoBooksActivity
import com.zalvaza.himabu.setting.VerificationView
import com.zalvaza.himabu.setting.item.AccountSettingItem
import com.zalvaza.himabu.setting.item.ActivityItem
import com.zalvaza.himabu.setting.item.EmailHeaderItem
import com.zalvaza.himabu.setting.item.TooltipSettingItem
import com.zalvaza.himabu.setting.item.VipHeaderSetting
import com.zalvaza.himabu.setting.item.VipItem
import com.zalvaza.himabu.setting.item.base.SettingItem

class SettingActivity : SettingsActivity(), VerificationView {

    /**
     * The presenter is built on first access, which happens in onResume.
     */
    private val presenter by lazy(SettingsPresenterFactory(this))

    override fun showIdCardCheck() {
        // The runnable is posted to the list layout's message queue 300 ms later instead of
        // running at once.
        findViewById<LinearLayout>(ViewIds.listLayout).postDelayed(SettingsLoadRunnable(this), 300)
    }

    override fun showVerificationPrompt() {
        findViewById<LinearLayout>(ViewIds.listLayout).postDelayed(SettingsSyncRunnable(this), 300)
    }

    /**
     * onActivityResult sets this flag and onResume uses it, so one returned result triggers at
     * most one verification check.
     */
    private var needsRefresh = false

    override fun loadItems(): List<SettingItem> {
        return listOf<SettingItem>(
            EmailHeaderItem(),
            VipHeaderSetting(),
            AccountSettingItem(),
            ActivityItem(
                AppSettingActivity::class.java,
                R.string.setting_title_app,
                R.drawable.ic_device
            ),
            VipItem(navigator),
            ActivityItem(
                InformationSettingActivity::class.java,
                R.string.setting_title_contact_and_terms,
                R.drawable.ic_doc_list
            ),
            ActivityItem(
                PhotoBooksActivity::class.java,
                R.string.photo_book_title,
                R.drawable.ic_book
            ),
            ActivityItem(
                ReviewSettingActivity::class.java,
                R.string.setting_title_himabu_review,
                R.drawable.ic_chat_heart
            ),
            TooltipSettingItem(prefs, device)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.setting_title)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A guide result starts the card check right away, separately from the refresh flag below.
        if (idCardCheckNavigator.isGuideResult(requestCode, resultCode)) {
            idCardCheckNavigator.checkIdCard(this)
        }
        if (requestCode == ID_CARD_CHECK_ISSUES) {
            needsRefresh = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            presenter.checkVerification()
        }
        // The flag is cleared every time, so a later resume without a new result does not check
        // again.
        needsRefresh = false
    }

    companion object {
        /**
         * Request code whose result marks the screen for a verification refresh on the next
         * resume.
         */
        const val ID_CARD_CHECK_ISSUES = 666

        /**
         * Accessors that expose the activity's private or protected members to helper classes in
         * this package.
         */
        fun getSettingsBridge(activity: SettingActivity) = activity.account

        fun getIdCardChecker(activity: SettingActivity) = activity.idCardCheckDialogHolder

        fun getPhotoCoordinator(activity: SettingActivity) = activity.idCardCheckNavigator

        fun getHimabuApi(activity: SettingActivity) = activity.prefs

        fun getSnsShareManager(activity: SettingActivity) = activity.snsShareDialogHolder
    }

    private val snsShareDialogHolder by lazy(SnsShareVipFactory(this))

    private val idCardCheckDialogHolder by lazy(IdCardCheckVipFactory(this))
}
