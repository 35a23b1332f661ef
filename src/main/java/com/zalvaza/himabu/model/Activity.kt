/*
 * Holds one activity feed entry: who acted, which posts, group or followers it concerns, and a
 * type string saying what kind of event it is. The companion object names the known string values
 * for type.
 */
package com.zalvaza.himabu.model

import com.zalvaza.himabu.model.realm.User

/**
 * Every parameter has a default, so an Activity can be built with no arguments; the nullable
 * fields then stay null and the ids and timestamp are 0.
 */
class Activity(
    val id: Long = 0,
    val createdAt: Long = 0,
    val type: String? = null,
    val user: User? = null,
    val fromPost: Post? = null,
    val toPost: Post? = null,
    val group: Group? = null,
    val followers: List<User>? = null,
    val fromPostIds: List<Long>? = null
) {
    /**
     * These are compile-time string constants, so they can be used as when-branch labels against
     * type; type is a plain String, so values outside this set are not rejected.
     */
    companion object {
        const val TYPE_FOLLOW = "follow"
        const val TYPE_FOLLOW_REQUEST = "follow_request"
        const val TYPE_FOLLOW_ACCEPTED = "follow_accepted"
        const val TYPE_LIKE = "like"
        const val TYPE_REPLY = "reply"
        const val TYPE_REPOST = "repost"
        const val TYPE_GROUP_REQUEST = "group_request"
        const val TYPE_GROUP_ACCEPTED = "group_accepted"
        const val TYPE_GROUP_INVITE = "group_invite"
        const val TYPE_TODAY_NEWS = "today_news"
        const val TYPE_PROFILE_SCREENSHOT = "profile_screenshot"
        const val TYPE_GROUP_PROMOTE = "group_promote"
        const val TYPE_REVIEW = "review_pending"
        const val TYPE_POPULAR_POST = "popular_post"
        const val TYPE_GROUP_OWNERSHIP = "group_ownership"
        const val TYPE_CALL_INVITE = "conference_call_invite"
        const val TYPE_ID_CHECK_FAILED = "id_check_failed"
        const val TYPE_ID_CHECK_SUCCESS = "id_check_success"
        const val TYPE_ID_CHECK_CHECKING = "id_check_checking"

    }
}
