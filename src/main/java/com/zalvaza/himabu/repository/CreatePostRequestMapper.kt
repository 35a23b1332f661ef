/*
 * Turns a server timestamp into the create-post request for ordinary posts. The timestamp, device
 * UUID and API key sign the request through the repository's hash, and the post's fields plus up
 * to nine thumbnail files are sent with them.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.Maybe
import io.reactivex.functions.Function
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

internal class CreatePostRequestMapper constructor(val repository: PostRepository, val post: Post) : Function<GetUserTimestampResponse, Maybe<Post>> {
    override fun apply(getUserTimestampResponse: GetUserTimestampResponse): Maybe<Post> {
        // The same time value goes out as a parameter and into the hash, so both must come from
        // this one response.
        val time = getUserTimestampResponse.time
        val deviceUuid = repository.device.deviceUuid
        val apiKey = repository.config.apiKey
        // The hash combines the API key, this device UUID, the time and the shared key; see
        // PostRepository.hashCacheKey.
        val hash = repository.hashCacheKey(deviceUuid, time)
        // Null text is sent as an empty string. Mentions and survey choices shrink to their ids
        // and labels and stay null when absent. Each non-null thumbnail path becomes a JPEG body
        // built from that file, and a null path sends null for that slot.
        return repository.api.createPost(

                post.text ?: "",
                post.fontSize,
                post.color,
                post.inReplyTo,
                post.groupId,
                post.postType,
                post.mentions?.map { it.id },
                post.survey?.choices?.map { it.label },
                post.attachmentThumbnail?.let { RequestBody.create(MediaType.parse("image/jpeg"), File(it)) },
                post.attachment_2Thumbnail?.let { RequestBody.create(MediaType.parse("image/jpeg"), File(it)) },
                post.attachment_3Thumbnail?.let { RequestBody.create(MediaType.parse("image/jpeg"), File(it)) },
                post.attachment_4Thumbnail?.let { RequestBody.create(MediaType.parse("image/jpeg"), File(it)) },
                post.attachment_5Thumbnail?.let { RequestBody.create(MediaType.parse("image/jpeg"), File(it)) },
                post.attachment_6Thumbnail?.let { RequestBody.create(MediaType.parse("image/jpeg"), File(it)) },
                post.attachment_7Thumbnail?.let { RequestBody.create(MediaType.parse("image/jpeg"), File(it)) },
                post.attachment_8Thumbnail?.let { RequestBody.create(MediaType.parse("image/jpeg"), File(it)) },
                post.attachment_9Thumbnail?.let { RequestBody.create(MediaType.parse("image/jpeg"), File(it)) },
                null,
                deviceUuid,
                apiKey,
                time,
                hash)
    }
}
