/*
 * Handles the server reply to a post creation on the main thread. A reply without a post counts as
 * failure: it flags the post and emits FAILURE, as CreatePostErrorConsumer does. Otherwise it
 * copies the server id, conversation id and creation time onto the local post, plays a sound
 * chosen by postType, keeps the color only if it is in the palette, and tracks analytics. It then
 * removes the post, emitting REMOVE before SUCCESS.
 */
package com.zalvaza.himabu.postmanagement

import com.zalvaza.himabu.api.response.CreatePostResponse
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.util.SoundPlayer
import io.reactivex.functions.Consumer

class CreatePostSuccessConsumer(
    private val presenter: PostComposer,
    private val post: Post
) : Consumer<CreatePostResponse> {
    override fun accept(result: CreatePostResponse) {
        if (result.post == null) {
            post.isFailToSend = true
            presenter.actions.onNext(post to PostComposer.PostEventType.FAILURE)
        } else {
            post.id = result.post.id
            post.conversationId = result.post.conversationId
            post.createdAt = result.post.createdAt
            presenter.effectSoundsManager.play(when (post.postType) {
                "youtube" -> SoundPlayer.SoundEffect.PostYoutube
                "repost" -> SoundPlayer.SoundEffect.PostRepost
                "survey" -> SoundPlayer.SoundEffect.PostSurvey
                else -> SoundPlayer.SoundEffect.SendPost
            })
            if (post.color < PostComposer.ColorPalette.colors.size) {
                presenter.prefs.lastPostedTextColor = post.color
            }
            presenter.analytics.trackPostCreated(post)

            presenter.removePost(post)
            presenter.actions.onNext(post to PostComposer.PostEventType.SUCCESS)
        }
    }
}
