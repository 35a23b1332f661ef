/*
 * Calls the fragment's fetchPage on every emitted response, ignoring its contents, which may be
 * null.
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

internal class GroupInfoReloadConsumer(
    private val fragment: GroupInfoFragment
) : Consumer<EmptyResponse> {

    override fun accept(t: EmptyResponse?) {
        fragment.fetchPage()
    }
}
