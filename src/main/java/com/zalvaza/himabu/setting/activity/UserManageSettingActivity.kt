/*
 * User management settings screen with four rows. Blocked users and follow requests open their
 * activities directly, while the follower and following lists go through the navigator.
 */
package com.zalvaza.himabu.setting.activity

import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.SettingsActivity
import com.zalvaza.himabu.block.BlockingActivity
import com.zalvaza.himabu.follow.activity.FollowRequestActivity
import com.zalvaza.himabu.setting.item.ActivityItem
import com.zalvaza.himabu.setting.item.NavigatorFlagItem
import com.zalvaza.himabu.setting.item.base.AbstractSettingItem
import com.zalvaza.himabu.setting.item.base.SettingItem

class UserManageSettingActivity : SettingsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.setting_title_user_management)
    }

    override fun loadItems(): List<SettingItem> {
        // The list is built as AbstractSettingItem but returned as List<SettingItem>, which works
        // because Kotlin's List is covariant. The only difference between the two
        // NavigatorFlagItem rows is the boolean: false for followers and true for following.
        return listOf<AbstractSettingItem>(
            ActivityItem(BlockingActivity::class.java, R.string.blocking_users, R.drawable.ic_stop),
            ActivityItem(
                FollowRequestActivity::class.java, R.string.follow_request_list,
                R.drawable.ic_clock
            ),
            NavigatorFlagItem(
                navigator, false, R.string.common_follower_list,
                R.drawable.ic_heart_square
            ),
            NavigatorFlagItem(
                navigator, true, R.string.common_following_list,
                R.drawable.ic_user2_star
            )
        )
    }
}
