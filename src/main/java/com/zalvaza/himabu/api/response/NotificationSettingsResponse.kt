/*
 * Holds a user's notification and privacy preferences as one response object, with the preferences
 * nested in a Setting that may be absent. Every Boolean flag defaults to false and the sound
 * defaults to null, so a Setting built without arguments has all notifications and both privacy
 * modes off.
 */
package com.zalvaza.himabu.api.response

/**
 * The setting defaults to null, so callers must check for its absence before reading any flag.
 */
class NotificationSettingsResponse(val setting: Setting? = null) {
    /**
     * All fields are read-only vals, and notificationSound is the only one that is not a Boolean;
     * it is also nullable.
     */
    class Setting(
        val notificationLike: Boolean = false,
        val notificationReply: Boolean = false,
        val notificationRepost: Boolean = false,
        val notificationFollow: Boolean = false,
        val notificationChat: Boolean = false,
        val notificationFollowRequest: Boolean = false,
        val notificationFollowAccept: Boolean = false,
        val notificationGroupRequest: Boolean = false,
        val notificationGroupAccept: Boolean = false,
        val notificationGroupJoin: Boolean = false,
        val notificationGroupPost: Boolean = false,
        val notificationGroupInvite: Boolean = false,
        val notificationProfileScreenshot: Boolean = false,
        val notificationFollowerCreateGroup: Boolean = false,
        val notificationFollowerConferenceCall: Boolean = false,
        val notificationGroupConferenceCall: Boolean = false,
        val notificationSound: String? = null,
        val notificationReview: Boolean = false,
        val notificationCallInvite: Boolean = false,
        val notificationGroupModerator: Boolean = false,
        val notificationFootprint: Boolean = false,
        val notificationLatestNews: Boolean = false,
        val notificationPopularPost: Boolean = false,
        val notificationHimaNow: Boolean = false,
        val privacyMode: Boolean = false,
        val vipInvisibleFootprintMode: Boolean = false
    )
}
