/*
 * Handles a loaded group by showing it on the presenter's view and posting it, wrapped in
 * GroupHolder, on the default EventBus.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.api.response.GetGroupResponse
import com.zalvaza.himabu.values.GroupHolder
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

internal class GroupLoadConsumer(private val presenter: PostActionPresenter, private val position: Int) : Consumer<GetGroupResponse> {
    override fun accept(t: GetGroupResponse) {
        val group = t.group
        // A response without a group is dropped, so neither the view nor EventBus subscribers hear
        // of it.
        if (group != null) {
            presenter.view.showGroup(group)
            EventBus.getDefault().post(GroupHolder(group))
        }
    }
}
