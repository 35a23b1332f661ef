/*
 * Ignores the incoming Boolean and asks the API for the call status of the activity's friend,
 * which must be non-null or !! throws.
 */
package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.api.response.GetPhoneStatusResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

class CallStatusFunction(val activity: ChatActivity) : Function<Boolean, Maybe<GetPhoneStatusResponse>> {
    override fun apply(it: Boolean): Maybe<GetPhoneStatusResponse> {
        return this.activity.client.api.getCallStatus(this.activity.friend!!.id)
    }
}
