/*
 * Pairs a list of suggested users with the kind of suggestion, whose constant supplies the
 * heading.
 */
package com.zalvaza.himabu.model

import com.zalvaza.himabu.R
import com.zalvaza.himabu.model.realm.User

data class SuggestedUsers(
        val type: SuggestType,
        val users: List<User>
) {
    /**
     * title holds an Android string resource ID, not text, so it must be resolved through a
     * Context before display.
     */
    enum class SuggestType(val title: Int) {
        Recommended(R.string.timeline_today_recommended_users),
        Everyday(R.string.timeline_everyday_login_users)
    }
}
