/*
 * Rx function that ignores its Boolean input. It returns the interactor's transferOwner request
 * for the activity's groupId and the userId given to the constructor.
 */
package com.zalvaza.himabu.group.activity

import com.zalvaza.himabu.api.response.EmptyResponse

internal class TransferOwnerFunction(
        private val activity: GroupTransferOwnerActivity,
        private val userId: Long)
    : io.reactivex.functions.Function<Boolean, io.reactivex.Maybe<EmptyResponse>> {
    @Throws(Exception::class)
    override fun apply(ignored: Boolean): io.reactivex.Maybe<EmptyResponse> {
        return activity.groupInteractor.transferOwner(activity.groupId, userId)
    }
}
