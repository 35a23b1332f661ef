package com.zalvaza.himabu.profile.fragment

import com.zalvaza.himabu.api.response.EmptyResponse

class FollowSuccessConsumer(private val fragment: ProfileFragment) : e.d.d.g_2<EmptyResponse> {
    /**
     * The response body is ignored; success only refreshes the action buttons.
     */
    override fun accept(response: EmptyResponse) {
        fragment.updateActionButtons()
    }
}
