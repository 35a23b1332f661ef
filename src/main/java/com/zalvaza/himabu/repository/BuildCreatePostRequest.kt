package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Function
import io.reactivex.Maybe

internal class BuildCreatePostRequest internal constructor(private val postRepo: PostRepository,
                                                           private val post: Post, private val authToken: String) : Function<GetUserTimestampResponse, Maybe<Post>> {

    override fun apply(response: GetUserTimestampResponse): Maybe<Post> {

        // Read once so the request and its cache key share the same device id.
        val deviceId = postRepo.device.deviceId()

        // response.time is both the request timestamp and part of the cache key; mentions are sent
        // as ids, or null.
        return postRepo.api.createPost(this.post.text, this.post.fontSize, this.post.color, this.post.inReplyTo,
                this.post.groupId, this.post.postType, this.post.mentions?.map { it.id }, deviceAuthToken = authToken,
                deviceId = deviceId, appVersion = postRepo.config.appVersion, timestamp = response.time,
                cacheKey = postRepo.buildCacheKey(deviceId = deviceId, timestamp = response.time))
    }
}
