package com.zalvaza.himabu.group.activity

import com.zalvaza.himabu.api.response.EmptyResponse

/**
 * Ignores its Boolean input and asks groupInteractor to transfer activity.groupId to userId.
 */
internal class TransferOwnerFunction(
        private val activity: GroupTransferOwnerActivity,
        private val userId: Long)
    : e.d.d.h<Boolean, e.d.j<EmptyResponse>> {
    @Throws(Exception::class)
    override fun apply(ignored: Boolean): e.d.j<EmptyResponse> {
        return activity.groupInteractor.transferOwner(activity.groupId, userId)
    }
}
