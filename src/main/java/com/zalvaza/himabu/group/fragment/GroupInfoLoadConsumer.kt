/*
 * Copies the group from a loaded group response onto the fragment; a response whose group is null
 * leaves the fragment's group unchanged.
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.api.response.GetGroupResponse
import io.reactivex.functions.Consumer

internal class GroupInfoLoadConsumer(
    private val fragment: GroupInfoFragment
) : Consumer<GetGroupResponse> {

    override fun accept(it: GetGroupResponse) {
        it.group?.let { group -> fragment.group = group }
    }
}
