/*
 * Rx success callback that ignores the EmptyResponse it gets and refreshes the cover's follow
 * status for the stored user.
 */
package com.zalvaza.himabu.call.customview

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.model.realm.User

class UserLoadedConsumer(
    private val coverView: VideoCoverView,
    private val user: User
) : io.reactivex.functions.Consumer<EmptyResponse> {
    override fun accept(result: EmptyResponse) {
        coverView.setupFollowStatus(user)
    }
}
