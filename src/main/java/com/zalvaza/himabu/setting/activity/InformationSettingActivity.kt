/*
 * Builds the fixed list of help, policy and contact rows for a settings screen and sets its title.
 * loadItems returns the rows in display order from one array literal. The two Japan-only guide
 * rows are null on other server types, and filterNotNull drops them, so the rows after them move
 * up. Link targets come from string resources, the config (blog) and the stored prefs (news), and
 * each call builds fresh items.
 */
package com.zalvaza.himabu.setting.activity

import android.os.Bundle
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.SettingsActivity
import com.zalvaza.himabu.rule.RuleActivity
import com.zalvaza.himabu.setting.item.ActivityItem
import com.zalvaza.himabu.setting.item.ContactDialogItem
import com.zalvaza.himabu.setting.item.PrivacyPolicyItem
import com.zalvaza.himabu.setting.item.TermsItem
import com.zalvaza.himabu.setting.item.TwitterFollowSetting
import com.zalvaza.himabu.setting.item.UrlItem

class InformationSettingActivity : SettingsActivity() {
    override fun loadItems(): List<com.zalvaza.himabu.setting.item.base.SettingItem> {
        // Only ServerType.JP counts as Japan; every other server type hides both guide rows.
        val isJapan = config.serverType == HimabuConfig.ServerType.JP

        // Array order is the on-screen order, top to bottom.
        return arrayOf(
            // 公式FAQ
            UrlItem(
                navigator,
                getString(R.string.url_help),
                R.string.setting_faq,
                R.drawable.ic_chat_help
            ),
            // ルールページ
            ActivityItem(
                RuleActivity::class.java,
                R.string.rules_title,
                R.drawable.ic_flag
            ),
            // アプリの使い方
            UrlItem(
                navigator,
                getString(R.string.url_safety),
                R.string.setting_how_to_use,
                R.drawable.ic_shield
            ),

            // Japan
            if (!isJapan) {
                // The null keeps the slot in the array literal; filterNotNull at the end removes
                // it, so outside JP the list has two fewer rows.
                null
            } else {
                UrlItem(
                    navigator,
                    getString(R.string.url_user_guide),
                    R.string.setting_user_guide,
                    R.drawable.ic_hearts
                )
            },

            // Japan
            if (!isJapan) {
                null
            } else {
                // Same pattern as the user guide row above; both depend on the single isJapan
                // check.
                UrlItem(
                    navigator,
                    getString(R.string.url_parent_guide),
                    R.string.setting_parent_guide,
                    R.drawable.ic_shieldbook
                )
            },

            // 公式ブログ
            UrlItem(
                navigator,
                config.blogUrl,
                R.string.setting_blog,
                R.drawable.ic_inbox
            ),
            // Twitterアカウントのフォロー
            TwitterFollowSetting(config),

            // お問い合わせ
            ContactDialogItem(
                navigator,
                getString(R.string.url_help),
                R.string.contact_title,
                R.drawable.ic_megaphone
            ),
            // お知らせ一覧
            UrlItem(
                navigator,
                prefs.newsUrl,
                R.string.setting_news,
                R.drawable.ic_send
            ),
            // 利用規約
            TermsItem(navigator),
            // プライバシーポリシー
            PrivacyPolicyItem(navigator),
            // Facebook広告方針
            UrlItem(
                navigator,
                getString(R.string.url_facebook_ads_privacy),
                R.string.ads_policy,
                R.drawable.ic_doc_money
            )
        ).filterNotNull()
    }

    /**
     * Only the title is set here; the rows come from loadItems.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.setting_title_contact_and_terms)
    }
}
