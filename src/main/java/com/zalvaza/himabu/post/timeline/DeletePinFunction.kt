/*
 * Picks the pin delete request once unpinning is confirmed: a pinPostId of 42 calls
 * deleteGroupPinPost(42), while null calls deletePinPost(). The Boolean input is ignored.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class DeletePinFunction(
    private val action: UnpinDialogAction,
) : Function<Boolean, Maybe<EmptyResponse>> {

    override fun apply(it: Boolean): Maybe<EmptyResponse> {
        return action.pinPostId?.let { postId ->
            action.presenter.api.deleteGroupPinPost(postId)
        } ?: action.presenter.api.deletePinPost()
    }
}
