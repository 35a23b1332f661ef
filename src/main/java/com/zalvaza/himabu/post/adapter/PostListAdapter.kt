/*
 * Adapts a list of posts for a RecyclerView and decides where AdsBaseAdapter places its slots
 * among them. Posts come in through addPosts, insertPosts, appendPending or removePost. Each of
 * these extends or rebuilds posts and then recomputes slots through updateAdPositions and
 * fillPages. In threaded mode each new post is expanded into its chain of parents, and no slot is
 * placed between a post and the parent directly after it. Post rows are PostItemViewHolder
 * instances that share one debounced stream of the focused post's id and receive their
 * neighbouring posts and the current user at bind time.
 */
package com.zalvaza.himabu.post.adapter

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.upstream.DataSource
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.adapter.AdsBaseAdapter
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.Survey
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.post.customview.PostSurveyView
import com.zalvaza.himabu.post.viewholder.FocusedPositionScrollListener
import com.zalvaza.himabu.post.viewholder.PostItemViewHolder
import com.zalvaza.himabu.post.viewholder.ReplyInfoPopup
import com.zalvaza.himabu.postmanagement.PostComposer
import com.zalvaza.himabu.video.VideoPlayback
import com.zalvaza.himabu.youtube.YoutubeRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * threaded switches on reply-chain expansion in addPosts and the parent check in isNotParentOf.
 * The callbacks are passed unchanged to every PostItemViewHolder.
 */
open class PostListAdapter(
        protected val account: SessionManager,
        private val youtube: YoutubeRepository,
        private val lifecycle: Lifecycle,
        private val navigator: Navigator,
        private val videoDataSourceFactory: DataSource.Factory,
        private val postManager: PostComposer,
        private val postReplyInfoViewHolder: ReplyInfoPopup,
        private val prefs: AppPreferences,
        private val videoPlayback: VideoPlayback,
        private val isReported: (Post) -> Boolean,
        private val onReportedClick: (Post) -> Unit,
        private val onReplyClick: (Post) -> Unit,
        private val onRepostClick: (Post) -> Unit,
        private val onItemClick: (Post) -> Unit,
        private val onCallClick: (Post) -> Unit,
        private val onProfileClick: (User) -> Unit,
        private val onLikeClick: (Post, PostItemViewHolder) -> Unit,
        private val onDeletePinClick: () -> Unit,
        private val onShareClick: (Post) -> Unit,
        private val onSurveyVoteClick: (survey: PostSurveyView, surveyChoice: Survey, timeLeft: Long) -> Unit,
        private val onOtherButtonClick: (Post) -> Unit,
        private val onPostingResendClick: (Post) -> Unit,
        private val onPostingRemoveClick: (Post) -> Unit,
        private val threaded: Boolean = false,
) : AdsBaseAdapter<Post>() {

    private var group: Group? = null
    private val recyclerViewItemFocusWatcher = FocusedPositionScrollListener()
    /**
     * Maps each focused position to that row's post id, or -1 when getItem gives null. It emits
     * only after 500 ms pass without a new position, on the main thread, and this one stream is
     * shared by every post holder.
     */
    private val focusChanges = recyclerViewItemFocusWatcher.focusedPosition.map { getItem(it)?.id ?: -1L }.debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
    var posts: MutableList<Post> = mutableListOf()
    /**
     * Kept apart from posts. appendPending and removePost change both lists, updatePost searches
     * only this one, and clearPosts leaves it untouched.
     */
    var unfilteredPosts: MutableList<Post> = mutableListOf()
    private var loadMoreEnabled = false
    override val headerSize = if (isAdsEnabled) 1 else 0
    /**
     * Only the first entry counts, so a pinned post anywhere else in the list is not returned.
     */
    val pinnedPost: Post?
        get() = if (posts.isNotEmpty() && posts[0].isPinned) posts[0] else null

    /**
     * With ads on, the first slot comes right after the first post. With ads off, fillPages places
     * one only once at least 15 posts are loaded or load-more is on.
     */
    override var firstAdPosition: Int = if (isAdsEnabled) 1 else 15

    override fun getDataCount(): Int = posts.size

    override fun updateAdPositions() {
        // With ads off, only the first slot is placed, and only when hasHeader is true. The
        // spacing scan below runs only with ads on.
        if (!isAdsEnabled) {
            if (hasHeader) {
                fillPages()
            }
            return
        }
        fillPages()
        // The scan starts at the latest slot. If fillPages placed none, there is nothing to space
        // from and the method returns.
        var i = lastAdPosition ?: return
        while (i < getDataCount()) {
            // A slot at i sits between items i - 1 and i. getItemAt returns null outside the list,
            // which counts as not a parent.
            if (isNotParentOf(getItemAt(i - 1), getItemAt(i))) {
                // lastAdPosition is read again on each pass rather than once before the loop.
                // Example with adSpacing 10 and the latest slot at 5: indices 6 to 14 add nothing,
                // and 15 gets a slot unless item 14 replies to item 15.
                val lastPosition = lastAdPosition
                lastPosition?.let {
                    val diff = i - it
                    if (diff >= adSpacing) {
                        addAdPosition(i)
                    } else if (loadMoreEnabled) {
                        if (i == getDataCount() - 1) {
                            addAdPosition(getDataCount())
                        }
                    }
                }
            }
            ++i
        }
    }

    fun getFocusWatcher() = recyclerViewItemFocusWatcher

    /**
     * Ad positions are indices into posts, so they are cleared with it. unfilteredPosts is kept.
     */
    fun clearPosts() {
        posts.clear()
        clearAdPositions()
    }

    private fun fillPages() {
        // Places only the first slot and does nothing once any slot exists.
        if (lastAdPosition != null) return
        if (firstAdPosition == 0) addAdPosition(firstAdPosition)
        else if (getDataCount() >= firstAdPosition) {
            var i = firstAdPosition
            // The loop ends as soon as lastAdPosition is non-null. Past the list getItemAt gives
            // null, which isNotParentOf accepts, so the end of the list is never skipped. Threaded
            // example where item 14 replies to item 15: index 15 is refused and the slot lands at
            // 16.
            while (lastAdPosition == null) {
                if (isNotParentOf(getItemAt(i - 1), getItemAt(i))) {
                    addAdPosition(i)
                }
                i++
            }
        } else if (loadMoreEnabled) {
            addAdPosition(getDataCount())
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PostItemViewHolder) {
            // Neighbours count only when their row is a post row of type 0. Ads or other rows at
            // position ± 1 leave nextPost or prevPost null.
            val nextPost = if (getItemViewType(position + 1) == 0) getItem(position + 1)
            else null
            val prevPost = if (getItemViewType(position - 1) == 0) getItem(position - 1)
            else null
            holder.setUserContext(
                    threaded,
                    account.currentUser,
                    group,
                    nextPost,
                    prevPost,
            )
            // getItem can return null. updateReplyLines receives it as is, while bind is skipped.
            holder.updateReplyLines(getItem(position))
            getItem(position)?.let { holder.bind(it) }
        }
        super.onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Only type 0 is built here. Every other type is created by AdsBaseAdapter.
            0 -> {
                PostItemViewHolder(parent,
                        focusChanges,
                        youtube,
                        lifecycle,
                        navigator,
                        videoDataSourceFactory,
                        postManager,
                        postReplyInfoViewHolder,
                        prefs,
                        videoPlayback,
                        isReported,
                        onReportedClick,
                        onReplyClick,
                        onRepostClick,
                        onItemClick,
                        onCallClick,
                        onProfileClick,
                        onLikeClick,
                        onShareClick,
                        onDeletePinClick,
                        onSurveyVoteClick,
                        onOtherButtonClick,
                        onPostingResendClick,
                        onPostingRemoveClick,
                )
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    fun setGroup(group: Group?) {
        this.group = group
    }

    /**
     * A post that is not in posts changes nothing, even if it is in unfilteredPosts. The temp
     * removal also drops a second occurrence if the post was listed twice. Rebuilding through
     * clearPosts and addPosts recomputes the slots for the shorter list.
     */
    fun removePost(post: Post) {
        if (posts.contains(post)) {
            posts.remove(post)
            unfilteredPosts.remove(post)
            val temp = posts.toMutableList()
            temp.remove(post)
            clearPosts()
            addPosts(temp)
            notifyDataSetChanged()
        }
    }

    /**
     * Only stored here. It lets the slot placement add a slot after the final post and does not
     * recompute slots on its own.
     */
    fun setLoadMoreEnabled(loadMoreEnabled: Boolean) {
        this.loadMoreEnabled = loadMoreEnabled
    }

    override fun getItemAt(i: Int) = posts.getOrNull(i)

    fun addPosts(newPosts: List<Post>) {
        // An empty list changes nothing and skips the slot update. Threaded example with batch [A,
        // B], where A replies to B: the chains are [A, B] and [B], flattened to A, B, B and made
        // distinct to A, B. distinct works only within the batch, not against posts already held.
        if (newPosts.isNotEmpty()) {
            if (threaded) {
                posts.addAll(newPosts.flatMap { getReplyChain(it, newPosts, windowSize) }.distinct())
            } else {
                posts.addAll(newPosts)
            }
            updateAdPositions()
        }
    }

    fun updatePost(requestPost: Post) {
        // Matches by id in unfilteredPosts only and copies just isFailToSend. An unknown id
        // changes nothing and triggers no redraw.
        unfilteredPosts.firstOrNull { it.id == requestPost.id }?.let {
            it.isFailToSend = requestPost.isFailToSend
            notifyDataSetChanged()
        }
    }

    /**
     * The pending post goes to the top of posts, below the first post if that one is pinned, but
     * to the end of unfilteredPosts.
     */
    fun appendPending(requestPost: Post) {
        unfilteredPosts.add(requestPost)
        insertPosts(
                if (pinnedPost != null) 1 else 0,
                listOf(requestPost),
        )
    }

    /**
     * index must lie within 0..posts.size, or addAll throws IndexOutOfBoundsException. The whole
     * list is rebuilt, so every slot is recomputed.
     */
    fun insertPosts(index: Int, newPosts: List<Post>) {
        val temp = posts.toMutableList()
        temp.addAll(index, newPosts)
        clearPosts()
        addPosts(temp)
        notifyDataSetChanged()
    }

    // The post followed by the posts it replies to, at most i posts in total.
    private fun getReplyChain(post: Post, list: List<Post>, i: Int): List<Post> {
        // Returns an empty list when i is used up or when post is not in list, so a parent missing
        // from the batch ends the chain. With windowSize 3, a chain where A replies to B, B to C
        // and C to D yields [A, B, C].
        if (i - 1 < 0) {
            return listOf()
        }

        val foundPost = list.find { it == post }
        return if (foundPost != null) {
            listOf(foundPost) + (foundPost.inReplyToPost?.let { getReplyChain(it, list, i - 1) }
                    ?: listOf())
        } else {
            listOf()
        }
    }

    private fun isNotParentOf(post: Post?, other: Post?): Boolean {
        // False only in threaded mode when post replies to other, which is the order getReplyChain
        // produces. A null on either side counts as not a parent.
        return !(threaded && post != null && other != null && post.inReplyTo != null
                && other.id == post.inReplyTo)
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance. It caps the length of each
         * reply chain in addPosts.
         */
        private var windowSize = 3
    }
}
