/*
 * Maps a server timestamp response to the create-post call for one post and video file, signed
 * with the device id and that timestamp.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Function
import io.reactivex.Maybe

internal class BuildCreatePostRequest internal constructor(private val postRepo: PostRepository,
                                                           private val post: Post, private val videoFileName: String) : Function<GetUserTimestampResponse, Maybe<Post>> {

    override fun apply(response: GetUserTimestampResponse): Maybe<Post> {

        val deviceId = postRepo.device.deviceUuid

        // Null text is sent as an empty string; mentions become their ids, or null. The same
        // response.time feeds both timestamp and hashCacheKey.
        return postRepo.api.createPost(this.post.text ?: "", this.post.fontSize, this.post.color, this.post.inReplyTo,
                this.post.groupId, this.post.postType, this.post.mentions?.map { it.id }, videoFileName = videoFileName,
                uuid = deviceId, apiKey = postRepo.config.apiKey, timestamp = response.time,
                signedInfo = postRepo.hashCacheKey(deviceId, response.time))
    }
}
