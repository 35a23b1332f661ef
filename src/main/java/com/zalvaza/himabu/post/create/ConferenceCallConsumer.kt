/*
 * Handles a create-post response: when it carries a conference call, it tracks the call, plays a
 * sound, attaches the call to the post and shows the post as created; otherwise it shows an error.
 */
package com.zalvaza.himabu.post.create

import com.zalvaza.himabu.api.response.CreatePostResponse
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.util.SoundPlayer
import io.reactivex.functions.Consumer

class ConferenceCallConsumer(
  private val presenter: PostCreatePresenter,
  private val post: Post
) : Consumer<CreatePostResponse> {
  override fun accept(response: CreatePostResponse) {
    if (response.conferenceCall != null) {
      presenter.analytics.trackConferenceCall(post)
      // Only callType "vdo" picks the video sound; any other value, including null, picks the
      // voice sound.
      presenter.effectSoundsManager.play(
        if (response.conferenceCall?.callType == "vdo")
          SoundPlayer.SoundEffect.PostCallVideo
        else
          SoundPlayer.SoundEffect.PostCallVoice
      )
      post.conferenceCall = response.conferenceCall
      presenter.view.showPostCreated(post)
    } else {
      presenter.view.showError()
    }
  }
}
