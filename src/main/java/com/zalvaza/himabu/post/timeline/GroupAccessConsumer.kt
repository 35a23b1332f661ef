/*
 * Handles a fetched group when the user tries to open it. A private group the user neither owns
 * nor has joined is handed to the view. Otherwise the group screen opens if the user may join, or
 * a message naming the group's topic is shown.
 */
package com.zalvaza.himabu.post.timeline

import android.content.Context
import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.response.GetGroupResponse
import com.zalvaza.himabu.group.activity.GroupActivity
import io.reactivex.functions.Consumer

class GroupAccessConsumer(private val presenter: PostActionPresenter, private val context: Context, private val groupId: Long) : Consumer<GetGroupResponse> {

    override fun accept(groupResponse: GetGroupResponse) {
        // A response with no group does nothing.
        groupResponse.group?.let { group ->
            // A private group is handed to the view unless the current user owns it or has joined it
            if (group.isPrivate && group.owner?.id != presenter.account.currentUser?.id && !group.isJoined) {
                presenter.view.setGroup(group)
                return
            }
            // canJoin is checked against the current user, which may be null here.
            if (group.canJoin(presenter.account.currentUser)) {
                GroupActivity.start(context, groupId)
            } else {
                val string = context.getString(R.string.group_tag_can_not_join, group.topic)
                presenter.view.showMessage(string)
            }
        }
    }
}
