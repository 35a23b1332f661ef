/*
 * Loads up to 70 posts from the hashtag timeline named by postManager.titleText and sets up a
 * like-all button wired to FirstPostRefreshAction. PostsLoadedConsumer and FirstPostErrorConsumer
 * receive the load result. dynamicLikePosts chains the first like request, a confirmation dialog
 * and LikeSuccessObserver. A second group of ids is liked later through scheduleRetry.
 */
package com.zalvaza.himabu.post.activity

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.api.response.LikePostsResponse
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.post.fragment.FirstPostPromoteFragment
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.util.ignoreResult
import jp.bralevio.android.utils.view.setLeftIcon
import jp.bralevio.android.utils.view.onThrottledClick
import java.util.concurrent.TimeUnit

class FirstPostPromoteActivity : BaseActivity() {

    /**
     * Starts empty; showPromoteFragment and buildLikeRequest read whatever list it holds when they
     * run.
     */
    internal var promotePosts: List<Post> = emptyList()

    /**
     * These getters expose apiClient and prefs to the package's helper classes; for example,
     * LikeSuccessObserver writes through appPreferences.
     */
    internal val himabuClient get() = apiClient
    internal val appPreferences get() = prefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first_post_promote)
        setTitle(R.string.first_post_promote_title)
        findViewById<FrameLayout>(ViewIds.likeAllButton).onThrottledClick(FirstPostRefreshAction(this))
        findViewById<TextView>(ViewIds.textLikeAll).setLeftIcon(R.drawable.ic_heart, R.color.ic_1_on_dark)
        loadHashtagTimeline()
    }

    private fun loadHashtagTimeline() {
        // subscribeOn applies wherever it sits in the chain, so the request still runs on IO while
        // the consumers get results on the main thread.
        addDisposable(apiClient.api.getHashtagTimeline(tag = postManager.titleText, number = 70)
                .map(ResponsePostsMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(PostsLoadedConsumer(this), FirstPostErrorConsumer))
    }

    internal fun showPromoteFragment() {
        val fragment = FirstPostPromoteFragment.newInstance(promotePosts)
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, "first_post_promote_fragment")
                .commit()
    }

    // Likes the first batch of 25 right away; the second batch follows later.
    private fun buildLikeRequest(): Maybe<LikePostsResponse> {
        val selectedPosts = promotePosts.filterNot { it.liked }
        val postIds = selectedPosts.map(Post::id)
        // For example, 70 unliked posts give groups of 25, 25 and 20; if every post is already
        // liked, no group exists and an empty id list is emitted without a request.
        val likeGroups = postIds.chunked(25)
        return if (likeGroups.isEmpty()) {
            Maybe.just(LikePostsResponse(likeIds = selectedPosts.map(Post::id)))
        } else {
            likePosts(likeGroups[0]).doOnSuccess(LikeResultObserver(this, likeGroups))
        }
    }

    internal fun dynamicLikePosts() {
        // flatMapSingle comes after observeOn, so the confirmation dialog is built on the main
        // thread.
        addDisposable(buildLikeRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapSingle(LikeConfirmMapper(this))
                .subscribe(LikeSuccessObserver(this), LikeErrorObserver(this)))
    }

    /**
     * defer builds the request only on subscription, so every resubscription made by retry sends
     * it again.
     */
    internal fun likePosts(postIds: List<Long>) = Maybe.defer<LikePostsResponse>(LikePostsCallable(this, postIds))

    // Likes the given posts after a three second delay, retrying up to three times.
    internal fun scheduleRetry(postIds: List<Long>) {
        // retry resubscribes to the whole chain, so each retry waits another three seconds; this
        // disposable is not passed to addDisposable.
        Single.timer(3, TimeUnit.SECONDS)
                .flatMapMaybe(LikePostsFunction(this, postIds))
                .retry(3)
                .subscribeOn(Schedulers.io())
                .subscribe(LikeResponseConsumer, LikeErrorConsumer)
                .ignoreResult()
    }

    companion object {
    }
}
