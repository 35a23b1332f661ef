/*
 * Turns a notification settings response into the ordered rows of the notification screen, stores
 * them in activity.settings, then calls reloadItems on the activity. Rows are section headers
 * (ResourceIdHolder), toggles that pair a string key with the server value and a label, one alarm
 * toggle with no server value, and, on older Android, a sound row. List order is display order,
 * and listOfNotNull drops the null from the sound branch. So on Android O and up the list starts
 * with the description header.
 */
package com.zalvaza.himabu.setting.activity

import android.os.Build
import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.response.NotificationSettingsResponse
import com.zalvaza.himabu.setting.item.AlarmToggleItem
import com.zalvaza.himabu.setting.item.NotificationToggleItem
import com.zalvaza.himabu.setting.item.SoundSettingItem
import com.zalvaza.himabu.setting.item.base.ResourceIdHolder
import io.reactivex.functions.Consumer

/**
 * Keeps no state of its own. Each call swaps activity.settings for a whole new list rather than
 * editing the old one.
 */
class NotificationSettingsConsumer(
    private val activity: NotificationSettingActivity,
) : Consumer<NotificationSettingsResponse> {
    /**
     * If setting is null, the list is left as it was, but reloadItems below still runs.
     */
    override fun accept(t: NotificationSettingsResponse) {
        // A present setting block rebuilds every row at once, so a partial list is never stored.
        // The string keys are separate from the response fields: "popular_news" reads
        // notificationPopularPost and "group_moderator" reads notificationGroupModerator. Renaming
        // a key therefore does not change which value it shows.
        t.setting?.let { setting ->
            activity.settings = listOfNotNull(
                // The sound item is only shown below Android O
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    // The stored notificationSound is compared with each Ringtone's fileName, and
                    // the first match supplies the label. If no Ringtone's fileName equals it,
                    // find yields null. The row then shows the literal text Unsupported, which is
                    // not a string resource.
                    SoundSettingItem(
                        setting.notificationSound
                            .let { sound ->
                                SoundSettingActivity.Ringtone.values()
                                    .find { it.fileName == sound }
                            }
                            ?.let {
                                // Resolves the matched Ringtone's name resource through the
                                // activity, so the label comes from the activity's resources.
                                activity.getString(it.nameResId)
                            }
                            ?: "Unsupported"
                    )
                } else null,
                ResourceIdHolder(R.string.notification_description),
                ResourceIdHolder(R.string.notification_all),
                NotificationToggleItem(
                    "like",
                    setting.notificationLike,
                    R.string.notification_when_like
                ),
                NotificationToggleItem(
                    "reply",
                    setting.notificationReply,
                    R.string.notification_when_reply
                ),
                NotificationToggleItem(
                    "repost",
                    setting.notificationRepost,
                    R.string.notification_when_repost
                ),
                NotificationToggleItem(
                    "follow",
                    setting.notificationFollow,
                    R.string.notification_when_follow
                ),
                NotificationToggleItem(
                    "follow_request",
                    setting.notificationFollowRequest,
                    R.string.notification_when_follow_request
                ),
                NotificationToggleItem(
                    "follow_accept",
                    setting.notificationFollowAccept,
                    R.string.notification_when_follow_request_accept
                ),
                NotificationToggleItem(
                    "follower_group_create",
                    setting.notificationFollowerCreateGroup,
                    R.string.notification_when_following_create_group
                ),
                NotificationToggleItem(
                    "follower_conference_call",
                    setting.notificationFollowerConferenceCall,
                    R.string.notification_when_following_create_call
                ),
                NotificationToggleItem(
                    "review",
                    setting.notificationReview,
                    R.string.notification_when_review
                ),
                NotificationToggleItem(
                    "call_invite",
                    setting.notificationCallInvite,
                    R.string.notification_when_call_invite
                ),
                NotificationToggleItem(
                    "footprint",
                    setting.notificationFootprint,
                    R.string.notification_when_footprint
                ),

                ResourceIdHolder(R.string.notification_about_chat),
                NotificationToggleItem(
                    "chat",
                    setting.notificationChat,
                    R.string.notification_when_chat
                ),
                NotificationToggleItem(
                    "hima_now",
                    setting.notificationHimaNow,
                    R.string.notification_when_hima_now
                ),

                ResourceIdHolder(R.string.notification_about_group_owner),
                NotificationToggleItem(
                    "group_request",
                    setting.notificationGroupRequest,
                    R.string.notification_when_group_join_request
                ),

                ResourceIdHolder(R.string.notification_about_group_member),
                NotificationToggleItem(
                    "group_accept",
                    setting.notificationGroupAccept,
                    R.string.notification_when_group_join_request_accept
                ),
                NotificationToggleItem(
                    "group_join",
                    setting.notificationGroupJoin,
                    R.string.notification_when_group_new_member
                ),
                NotificationToggleItem(
                    "group_post",
                    setting.notificationGroupPost,
                    R.string.notification_when_group_new_post
                ),
                NotificationToggleItem(
                    "group_invite",
                    setting.notificationGroupInvite,
                    R.string.notification_when_group_invite
                ),
                NotificationToggleItem(
                    "group_call",
                    setting.notificationGroupConferenceCall,
                    R.string.notification_when_group_call
                ),
                NotificationToggleItem(
                    "group_moderator",
                    setting.notificationGroupModerator,
                    R.string.notification_when_group_sub_manager
                ),

                ResourceIdHolder(R.string.common_others),
                NotificationToggleItem(
                    "profile_screenshot",
                    setting.notificationProfileScreenshot,
                    R.string.notification_when_profile_screenshot
                ),
                AlarmToggleItem(R.string.notification_when_wake_up),

                NotificationToggleItem(
                    "latest_news",
                    setting.notificationLatestNews,
                    R.string.notification_when_latest_news
                ),
                NotificationToggleItem(
                    "popular_news",
                    setting.notificationPopularPost,
                    R.string.notification_when_popular_post
                ),
            )
        }

        // Comes after the assignment so that reloadItems runs once the new list, if any, has been
        // stored.
        activity.reloadItems()
    }
}
