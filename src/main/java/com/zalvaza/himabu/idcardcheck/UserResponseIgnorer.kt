/*
 * Maps a GetUserResponse to Unit through an empty handler, discarding the response content.
 */
package com.zalvaza.himabu.idcardcheck

import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Function

internal object UserResponseIgnorer : Function<GetUserResponse, Unit> {

    override fun apply(t: GetUserResponse) = onUserLoaded(t)

    private fun onUserLoaded(response: GetUserResponse) {

    }
}
