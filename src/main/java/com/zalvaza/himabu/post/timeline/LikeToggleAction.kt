/*
 * Toggles the like on a post by showing the new state at once, playing a sound only when liking,
 * and sending the matching request. The subscription is added to the view so it can be disposed
 * with it.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.post.viewholder.PostItemViewHolder
import com.zalvaza.himabu.util.SoundPlayer
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class LikeToggleAction(val presenter: PostActionPresenter, internal val post: Post, internal val holder: PostItemViewHolder) : Function0<Unit> {
  override fun invoke() {
    // liked is the target state: an unliked post gives true and takes the likePosts branch, a
    // liked one gives false and calls unlikePost.
    val liked = !post.liked
    val callback = LikeToggleFunction(this)
    // Show the new state right away; LikeErrorConsumer reverts it if the request fails
    callback.applyLiked(liked)

    if (liked) {
      presenter.effectSoundsManager.play(SoundPlayer.SoundEffect.PostLike)
    }
    val likeObservable: Maybe<out Any>
    if (liked) {
      likeObservable = presenter.api.likePosts(listOf(post.id))
    } else {
      likeObservable = presenter.api.unlikePost(post.id)
    }
    // The request runs on the io scheduler and results arrive on the main thread. Success is
    // ignored, LikeUpdateConsumer runs as the subscription starts, and failure goes to
    // LikeErrorConsumer.
    val disposable = likeObservable.observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .doOnSubscribe(LikeUpdateConsumer(this, liked))
        .subscribe(NoOpConsumer.INSTANCE, LikeErrorConsumer<Any>(this, liked, callback))
    presenter.view.addDisposable(disposable)
  }
}
