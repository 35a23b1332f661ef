/*
 * Success handler for EmptyResponse requests: it ignores the body and calls the fragment's refresh
 * with false.
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

@Suppress("FunctionName")
internal class ReloadListConsumer(private val fragment: GroupMemberFragment) : Consumer<EmptyResponse> {
    override fun accept(t: EmptyResponse) {
        fragment.refresh(false)
    }
}
