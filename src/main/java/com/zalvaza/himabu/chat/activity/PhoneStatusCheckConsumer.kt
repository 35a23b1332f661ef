/*
 * Lets a phone status response pass only when phoneStatus is true; the shared BooleanRef lets code
 * outside the chain tell this failure apart from others.
 */
package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.api.response.GetPhoneStatusResponse
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class PhoneStatusCheckConsumer(val flag: Ref.BooleanRef) : Consumer<GetPhoneStatusResponse> {
    override fun accept(it: GetPhoneStatusResponse) {
        // Records the unavailable phone status before failing the chain
        if (!it.phoneStatus) {
            flag.element = true
            throw IllegalStateException()
        }
    }
}
