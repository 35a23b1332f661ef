/*
 * Once a timestamp is available, builds the request that shares a group as a post. The request is
 * signed with the device UUID and that timestamp through the repository's hash.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class CreateSharePostMapper constructor(val repository: PostRepository,
                                                 val groupId: Long,
                                                 val text: String,
                                                 val fontSize: Int) : Function<GetUserTimestampResponse, Maybe<Post>> {
    override fun apply(response: GetUserTimestampResponse): Maybe<Post> {
        val deviceUuid = repository.device.deviceUuid
        // The share target type is fixed to "Group". response.time is passed both raw and inside
        // the hash, so the two always agree.
        return repository.api.createSharePost(
                "Group",
                groupId,
                text,
                fontSize,
                deviceUuid,
                repository.config.apiKey,
                response.time,
                repository.hashCacheKey(deviceUuid, response.time))
    }
}
