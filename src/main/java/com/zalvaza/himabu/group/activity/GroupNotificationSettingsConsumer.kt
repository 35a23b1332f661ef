/*
 * Builds the group notification setting rows from a loaded settings response. There is one row per
 * kind, keyed group_post, group_join and optionally group_request, and each row carries its
 * current value and detail text.
 */
package com.zalvaza.himabu.group.activity

import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.response.NotificationSettingsResponse
import com.zalvaza.himabu.setting.item.GroupNotificationItem
import io.reactivex.functions.Consumer

internal class GroupNotificationSettingsConsumer(
        private val activity:GroupNotificationSettingActivity) : Consumer<NotificationSettingsResponse>
{
    override fun accept(it:NotificationSettingsResponse)
    {
        // This runs inside apply, so groupId, settings and showJoinRequestSetting resolve on the
        // activity. A response whose setting is null leaves settings untouched; otherwise the list
        // is replaced whole.
        activity.apply{
            //設定値を通知設定に反映する
                //グループ投稿通知設定
            it.setting?.let{ setting ->
                settings = listOfNotNull(
                    GroupNotificationItem(
                        groupId, "group_post",
                        setting.notificationGroupPost, R.string.notification_when_group_new_post_detail),
                    GroupNotificationItem(
                        groupId, "group_join",
                        setting.notificationGroupJoin, R.string.notification_when_group_new_member_detail),
                    if (showJoinRequestSetting)
                    {
                        // Shown only when showJoinRequestSetting is true. Otherwise null takes
                        // this slot, so the list holds two or three entries.
                        GroupNotificationItem(
                                groupId,
                                "group_request",
                                setting.notificationGroupRequest,
                                R.string.notification_when_group_join_request_detail)
                    } else
                    {
                        // listOfNotNull drops this null, keeping the post row and then the join
                        // row in order.
                        null
                    })
            }
        }
    }
}
