/*
 * Handles the suggested-user list. Whatever the list size, it first posts a NoticeConfig on the
 * default EventBus and refreshes the timeline.
 */
package com.zalvaza.himabu.group.activity

import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.values.NoticeConfig

/**
 * 发送通知事件并刷新列表；推荐用户超过 9 人时显示前 15 人
 */
internal class SuggestedUsersConsumer(private val activity: GroupActivity) : io.reactivex.functions.Consumer<List<User>> {
    @Throws(Exception::class)
    override fun accept(suggestedUsers: List<User>) {
        org.greenrobot.eventbus.EventBus.getDefault().post(NoticeConfig())
        activity.refreshTimelineList()
        // For example, 12 users shows all 12 through take(15), and 9 or fewer shows nothing.
        if (suggestedUsers.size > 9) {
            activity.showRecommendedFollows(suggestedUsers.take(15))
        }
    }
}
