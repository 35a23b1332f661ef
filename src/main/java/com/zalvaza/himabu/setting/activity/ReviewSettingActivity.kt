/*
 * A settings screen with two fixed rows, one for reviewing in the store and one for sharing
 * through the default share target, titled for app review.
 */
package com.zalvaza.himabu.setting.activity

import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.SettingsActivity
import com.zalvaza.himabu.setting.item.HelpItem
import com.zalvaza.himabu.setting.item.ShareItem
import com.zalvaza.himabu.enumswitch.ShareTarget

class ReviewSettingActivity : SettingsActivity() {
    override fun loadItems() = listOf(
        HelpItem(R.string.review_in_store, R.drawable.ic_star),
        ShareItem(R.string.review_share_to_friends, R.drawable.ic_share, ShareTarget.DefaultShareTarget))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.setting_title_himabu_review)
    }
}
