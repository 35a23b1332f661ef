/*
 * Accepts a GetUserResponse and ignores it; accept returns Unit with no effect.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Consumer

internal object UserResponseHandler : Consumer<GetUserResponse> {
    override fun accept(response: GetUserResponse) =
        Unit
}
