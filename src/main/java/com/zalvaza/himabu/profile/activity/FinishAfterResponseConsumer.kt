/*
 * Closes the profile activity once an empty API response arrives, so a successful call ends the
 * screen.
 */
package com.zalvaza.himabu.profile.activity

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

internal class FinishAfterResponseConsumer(
    private val activity: ProfileActivity
) : Consumer<EmptyResponse> {

    override fun accept(response: EmptyResponse) = activity.finish()
}
