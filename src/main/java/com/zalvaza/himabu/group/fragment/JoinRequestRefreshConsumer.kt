/*
 * On an empty success response, redraws the join request fragment's list through the adapter
 * returned by createAdapter().
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

internal class JoinRequestRefreshConsumer(
    private val fragment: GroupJoinRequestFragment
) : Consumer<EmptyResponse> {
    override fun accept(response: EmptyResponse) {
        fragment.createAdapter().notifyDataSetChanged()
    }
}
