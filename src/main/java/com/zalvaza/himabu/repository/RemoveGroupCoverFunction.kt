/*
 * Ignores the previous step's result and then removes the cover of the given group through the
 * API.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Function
import io.reactivex.Maybe

internal class RemoveGroupCoverFunction(
    private val repository: GroupRepository,
    private val removeCover: Boolean,
    private val groupId: Long
) : Function<EmptyResponse, Maybe<EmptyResponse>> {
    override fun apply(it: EmptyResponse): Maybe<EmptyResponse> {
        return repository.api.removeGroupCover(groupId)
    }
}
