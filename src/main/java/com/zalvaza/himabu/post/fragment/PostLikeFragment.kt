package com.zalvaza.himabu.post.fragment

import android.os.Bundle
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.post.adapter.PostLikersAdapter
import com.zalvaza.himabu.post.timeline.TimelineFragment
import com.zalvaza.himabu.userholder.UserViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref

/**
 * One post and the users who liked it, paged by the id of the last liker loaded.
 */
class PostLikeFragment : TimelineFragment() {

    override val adapter: PostLikersAdapter by lazy(PostLikePresenterProvider(this))

    override val refreshOnResume = false

    internal fun getPostId(): Long = arguments?.getLong(ARG_POST_ID) ?: 0L

    /** The paging key: the id of the last liker loaded, null before the first page. */
    internal fun getBoxedPostId(): Long? = getLastKey()

    internal fun handleSelectedPost(lastId: Long?) = setLastKey(lastId)

    /**
     * Every page reloads the post too, so the row on top shows its current like count; the
     * likers after the paging key follow it.
     */
    override fun loadPage(position: Int) {
        val postRef = Ref.ObjectRef<Post?>()
        addDisposable(himabuClient.api.getPost(getPostId())
                .doOnSuccess { postRef.element = it.post }
                .filter { it.post != null }
                .flatMap(PostLikersLoader(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(PostLikeRefreshAction(this))
                .subscribe(PostLikersConsumer(this, position, postRef), PostLikeErrorConsumer(this)))
    }

    internal fun onLikerClick(user: User) {
        onProfileClick(user)
    }

    /** Follows the liker, or unfollows after the confirmation, then redraws the row. */
    internal fun onLikerFollowClick(user: User, holder: UserViewHolder) {
        addDisposable(profile.follow(requireContext(), user, true)
                .subscribe({ adapter.notifyItemChanged(holder.adapterPosition) }, { onError(it) }))
    }

    companion object {
        private const val ARG_POST_ID = "post_id"

        operator fun get(postId: Long): PostLikeFragment {
            return PostLikeFragment().apply {
                arguments = Bundle().apply { putLong(ARG_POST_ID, postId) }
            }
        }
    }
}
