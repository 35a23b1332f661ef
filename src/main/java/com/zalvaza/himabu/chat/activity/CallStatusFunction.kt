package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.api.response.GetPhoneStatusResponse
import e.d.j_2
import io.reactivex.functions.Function

class CallStatusFunction(val activity: ChatActivity) : Function<Boolean, j_2<GetPhoneStatusResponse>> {
    override fun apply(it: Boolean): j_2<GetPhoneStatusResponse> {
        // Ignores the boolean and requests the friend's call status; throws if friend is null.
        return this.activity.client.api.getCallStatus(this.activity.friend!!.id)
    }
}
