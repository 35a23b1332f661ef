/*
 * Takes the refreshed group from LoadGroupAction, stores it on the fragment and opens
 * GroupModeratorsSelectActivity with the group as JSON.
 */
package com.zalvaza.himabu.group.fragment

import android.content.Intent
import com.zalvaza.himabu.api.response.GetGroupResponse
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.group.activity.GroupModeratorsSelectActivity
import io.reactivex.functions.Consumer

internal class OpenModeratorSelectConsumer(private val action: LoadGroupAction) : Consumer<GetGroupResponse> {

    override fun accept(response: GetGroupResponse) {
        // If the response has no group, nothing opens.
        response.group?.let { group ->
            action.factory.fragment.let {
                it.group = group

                Intent(it.requireContext(), GroupModeratorsSelectActivity::class.java).apply {
                    // The extra key group carries the full JSON, unlike the transfer screen's
                    // group_id.
                    putExtra("group", group.toJson())
                }.also { intent ->
                    it.startActivity(intent)
                }
            }
        }
    }
}
