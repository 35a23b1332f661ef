/*
 * After the first like group succeeds, hands the group at index 1, if there is one, to
 * scheduleRetry; no other group is read here.
 */
package com.zalvaza.himabu.post.activity

import com.zalvaza.himabu.api.response.LikePostsResponse
import io.reactivex.functions.Consumer

internal class LikeResultObserver(
        private val activity: FirstPostPromoteActivity,
        private val postList: List<List<Long>>
) : Consumer<LikePostsResponse> {
    override fun accept(result: LikePostsResponse) {
        val nextPostIds = postList.getOrNull(1)
        if (nextPostIds != null) {
            activity.scheduleRetry(nextPostIds)
        }
    }
}
