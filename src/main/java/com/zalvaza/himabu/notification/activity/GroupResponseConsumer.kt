/*
 * Handles a group lookup response: when it holds a group, the presenter opens that group in the
 * way set by the activity's type. A response with a null group does nothing.
 */
package com.zalvaza.himabu.notification.activity

import com.zalvaza.himabu.api.response.GetGroupResponse
import com.zalvaza.himabu.model.Activity
import io.reactivex.functions.Consumer

internal class GroupResponseConsumer(
    private val presenter: ActivityPresenter,
    private val activity: Activity
) : Consumer<GetGroupResponse> {
    override fun accept(response: GetGroupResponse) {
        response.group?.let { group ->
            presenter.openGroupOf(activity.type, group)
        }
    }
}
