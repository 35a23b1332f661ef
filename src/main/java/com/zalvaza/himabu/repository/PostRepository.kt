/*
 * Creates posts of several kinds and keeps a counter of repeated post text. createPost picks the
 * request by post type, and ordinary and group-share posts fetch a timestamp first to sign the
 * request. Video posts go through an upload step tracked per post id. Each entry holds a
 * one-element replay subject with the latest ReportState, so a repeated submit can join, retry or
 * reuse an earlier attempt. Every successful createPost result is delivered on the main thread and
 * then records the post text.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.DeviceInfo
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.api.AwsApi
import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.api.response.CreatePostResponse
import com.zalvaza.himabu.model.Post
import app.util.EmojiUtil
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.Subject

class PostRepository(
        internal val account: SessionManager,
        internal val config: HimabuConfig,
        private val prefs: AppPreferences,
        internal val api: HimabuApi,
        internal val awsApi: AwsApi,
        internal val device: DeviceInfo) {

    /**
     * Cancels uploads other than those of tracked video posts that are still in progress.
     */
    fun cancelUploads() {
        cancelStaleUploads()
    }

    private fun cancelStaleUploads() {
        // Only entries whose latest state is ReportProgress contribute a position. Entries in any
        // other state add nothing to the exclusion list. The map is read under the same lock that
        // guards its writes.
        awsApi.cancelUploadsExcept(
            synchronized(this) {
                pendingVideoUploads.entries.map {
                    (it.value.value as? ReportState.ReportProgress)?.position
                }.filterNotNull()
            }
        )
    }

    /**
     * True only when the text equals the last recorded text and the repeat counter has reached 3.
     * Starting from a different last text, posting "hi" four times sets the counter to 0, 1, 2 and
     * 3, so the next "hi" is flagged.
     */
    fun isDuplicatePost(postText: String) = when {
        prefs.lastPostText != postText -> false
        prefs.samePostTextLimitCount >= 3 -> true
        else -> false
    }

    /**
     * observeOn and doOnSuccess wrap whichever branch is chosen, so text recording runs on the
     * main thread after any successful kind of post.
     */
    fun createPost(requestPost: Post): Maybe<CreatePostResponse> = when (requestPost.postType) {
        POST_TYPE_VIDEO -> submitVideoPost(requestPost)

        POST_TYPE_CALL ->
            api.createConferenceCallPost(
                    requestPost.text ?: "",
                    requestPost.fontSize,
                    requestPost.color,
                    requestPost.groupId,
                    requestPost.conferenceCall?.callType)

        // Requires shareable and its post to be set; a missing one throws before any request is
        // made.
        POST_TYPE_REPOST ->
            api.createRepost(
                    requestPost.shareable!!.post!!.id,
                    requestPost.text,
                    requestPost.groupId,
                    requestPost.fontSize,
                    requestPost.color)

        // Requires shareable.group, text and fontSize to be non-null.
        POST_TYPE_SHAREABLE_GROUP ->
            createGroupSharePost(requestPost.shareable!!.group!!.id, requestPost.text!!, requestPost.fontSize!!)

        else -> api.getTimestamp()
                .flatMap(CreatePostRequestMapper(this, requestPost))
                .map(PostToCreateResponse)
    }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(ClearPostTextConsumer(this, requestPost))

    /** Save post text for detecting duplicates. */
    internal fun recordPostText(post: Post) {
        // Null text throws. Empty text returns early and leaves both counters unchanged.
        val text = post.text!!
        if (text.isEmpty()) return
        val lastText = prefs.lastPostText
        prefs.lastPostText = text
        if (text != lastText) {
            // A new text resets the counter to 0, and each identical post after it adds 1, so the
            // counter counts repeats, not occurrences.
            prefs.samePostTextLimitCount = 0
        } else {
            prefs.samePostTextLimitCount = prefs.samePostTextLimitCount + 1
        }
    }

    private fun createGroupSharePost(
            groupId: Long,
            text: String,
            fontSize: Int) = api.getTimestamp()
            .flatMap(CreateSharePostMapper(this, groupId, text, fontSize))
            .map(PostToCreateResponse)

    /**
     * Keyed by post id. Every read and write is done inside synchronized(this).
     */
    private val pendingVideoUploads = mutableMapOf<Long, ReplaySubject<ReportState>>()

    // Video Posting Functions

    internal fun removeUploadRecord(id: Long) {
        synchronized(this) {
            pendingVideoUploads.remove(id)
        }
    }

    /**
     * With size 1, a late subscriber sees only the latest state. Emitting Idle at once means value
     * is never null on a fresh subject, which the value!! in submitVideoPost relies on.
     */
    private fun createUploadState() = ReplaySubject.createWithSize<ReportState>(1)
            .apply { onNext(ReportState.Idle) }

    /**
     * Gets a timestamp, uploads the video through VideoUploadFunction and gives the upload's
     * outcome to consumers that share the same emitter.
     */
    private fun uploadVideo(videoUrl: String, emitter: Subject<ReportState>): Single<String> {
        return api.getTimestamp()
                .flatMapSingle(VideoUploadFunction(this, videoUrl, emitter))
                .doOnSuccess(SuccessConsumer(emitter))
                .doOnError(ErrorConsumer(emitter))
    }

    /**
     * Creates the post for a file name that is already uploaded, so this path skips the upload.
     * The created post or the failure goes to the emitter along with that file name.
     */
    internal fun startVideoPostUpload(
            post: Post,
            fileName: String,
            emitter: Subject<ReportState>): Maybe<CreatePostResponse> {
        return api.getTimestamp()
                .flatMap(BuildCreatePostRequest(this, post, fileName))
                .map(PostToCreateResponse)
                .doOnSuccess(EmitCreatePostSuccess(emitter))
                .doOnError(EmitCreatePostFailure(emitter, fileName))
    }

    internal fun submitVideoPost(post: Post): Maybe<CreatePostResponse> {
        val id = post.id
        synchronized(this) {
            val subject = pendingVideoUploads[id]
            // Throws if the post has no videos or the first has no URL. This is evaluated before
            // the branch is chosen, even for branches that never use it.
            val videoUrl = post.videos.first().videoUrl!!
            if (subject != null) {
                return when (subject.value!!) {
                    is ReportState.Idle,
                    is ReportState.ReportProgress,
                    is ReportState.Success -> {
                        // Joins the attempt already running. The caller waits for the first
                        // success state in the subject and maps it to a response. A Success
                        // already held is replayed at once.
                        subject
                                .filter(IsSuccessResult)
                                .map(ExtractCreatePostResult)
                                .firstElement()
                    }

                    is ReportState.FileFailure -> {
                        // The upload succeeded but creating the post failed. A fresh subject
                        // replaces the entry, and only post creation is retried with the file name
                        // kept in the old state.
                        createUploadState()
                                .also { pendingVideoUploads[id] = it }
                                .let { startVideoPostUpload(post, (subject.value as ReportState.FileFailure).fileName, it) }
                                .doOnSuccess(OnPostCreatedC(this, id, post))
                    }

                    is ReportState.Failure -> {
                        // The upload itself failed, so a fresh subject replaces the entry and both
                        // the upload and the post creation run again.
                        createUploadState()
                                .also { pendingVideoUploads[id] = it }
                                .let {
                                    uploadVideo(videoUrl, it)
                                            .flatMapMaybe(CreatePostAfterTokenB(it, this, id, post))
                                }
                                .doOnSuccess(OnPostCreatedB(this, id, post))
                    }

                    is ReportState.Submitted -> {
                        // Already created, so the stored response is returned without any request.
                        Maybe.just((subject.value as ReportState.Submitted).response)
                    }
                }
            } else {
                // First submit for this id: a new Idle subject is registered before the upload
                // chain is built.
                return createUploadState()
                        .also { pendingVideoUploads[id] = it }
                        .let {
                            uploadVideo(videoUrl, it)
                                    .flatMapMaybe(CreatePostAfterToken(it, this, id, post))
                        }
                        .doOnSuccess(OnPostCreatedA(this, id, post))
            }
        }
    }

    internal fun hashCacheKey(s: String, l: Long): String {
        // The four values are joined as text before hashing. For example, apiKey "k", s "u", l 5
        // and sharedKey "s" give "ku5s".
        return EmojiUtil.buildCacheKey(config.apiKey + s + l + config.sharedKey)
    }

    /**
     * Matched against postType in createPost. Any other value, including null, takes the
     * timestamp-signed default path.
     */
    companion object {
        private const val POST_TYPE_VIDEO = "video"
        private const val POST_TYPE_CALL = "call"
        private const val POST_TYPE_REPOST = "repost"
        private const val POST_TYPE_SHAREABLE_GROUP = "shareable_group"
    }
}
