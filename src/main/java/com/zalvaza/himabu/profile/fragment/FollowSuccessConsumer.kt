/*
 * On a successful follow, ignores the empty response and asks the fragment to redraw its action
 * buttons.
 */
package com.zalvaza.himabu.profile.fragment

import com.zalvaza.himabu.api.response.EmptyResponse

class FollowSuccessConsumer(private val fragment: ProfileFragment) : io.reactivex.functions.Consumer<EmptyResponse> {
    override fun accept(response: EmptyResponse) {
        fragment.updateActionButtons()
    }
}
