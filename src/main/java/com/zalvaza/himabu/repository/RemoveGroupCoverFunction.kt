package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Function

internal class RemoveGroupCoverFunction(
    private val repository: GroupRepository,
    private val ref: h.g.b.t,
    private val groupId: Long
) : Function<EmptyResponse, e.d.j_2<EmptyResponse>> {
    /**
     * The incoming response is ignored; the cover removal runs only when the preceding step emits.
     */
    override fun apply(it: EmptyResponse): e.d.j_2<EmptyResponse> {
        return repository.api.removeGroupCover(groupId)
    }
}
