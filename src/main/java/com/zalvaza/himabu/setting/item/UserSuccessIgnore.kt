/*
 * Success consumer that ignores the returned user response. Its single instance is reused because
 * it keeps no state.
 */
package com.zalvaza.himabu.setting.item

import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Consumer

internal class UserSuccessIgnore : Consumer<GetUserResponse> {
    override fun accept(response: GetUserResponse) {
    }

    companion object {
        val instance = UserSuccessIgnore()
    }
}
