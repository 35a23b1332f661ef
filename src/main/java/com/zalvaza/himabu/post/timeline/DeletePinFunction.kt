package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.Single
import io.reactivex.functions.Function

internal class DeletePinFunction(
    private val action: UnpinDialogAction,
) : Function<Boolean, Single<EmptyResponse>> {

    /**
     * The Boolean is ignored; this only runs after the filter passes true.
     */
    override fun apply(it: Boolean): Single<EmptyResponse> {
        // A set pinPostId uses the group endpoint; null falls back to deletePinPost.
        return action.pinPostId?.let { postId ->
            action.presenter.api.deleteGroupPinPost(postId)
        } ?: action.presenter.api.deletePinPost()
    }
}
