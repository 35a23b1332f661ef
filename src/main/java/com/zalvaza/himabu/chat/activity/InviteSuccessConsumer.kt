/*
 * When the invite call succeeds, closes the invite screen; the empty response is never read.
 */
package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

class InviteSuccessConsumer(val activity: ChatInviteActivity) : Consumer<EmptyResponse> {
    override fun accept(response: EmptyResponse?) {
        activity.finish()
    }
}
