/*
 * Lays out a single post above the users who liked it. Position 0 is the post row, position 1 a
 * row of type TYPE_POST_COUNT, position 2 a header, and positions from 3 on are the entries of
 * likers. getItemViewType, getItemCount and getLiker share these fixed positions, so they ignore
 * the ad slots that PostListAdapter computes. Header and user rows are created and bound here.
 * Other types fall through to PostListAdapter, which builds the post row for type 0. Callers fill
 * likers directly and must have at least one post in posts, since getItem reads the last one.
 */
package com.zalvaza.himabu.post.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.upstream.DataSource
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.R
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.Survey
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.post.customview.PostSurveyView
import com.zalvaza.himabu.post.viewholder.PostItemViewHolder
import com.zalvaza.himabu.post.viewholder.ReplyInfoPopup
import com.zalvaza.himabu.postmanagement.PostComposer
import com.zalvaza.himabu.userholder.UserViewHolder
import com.zalvaza.himabu.video.VideoPlayback
import com.zalvaza.himabu.youtube.YoutubeRepository

class PostLikersAdapter(
        account: SessionManager,
        youtube: YoutubeRepository,
        lifecycle: Lifecycle,
        navigator: Navigator,
        videoPlayback: VideoPlayback,
        videoDataSourceFactory: DataSource.Factory,
        postManager: PostComposer,
        postReplyInfoViewHolder: ReplyInfoPopup,
        prefs: AppPreferences,
        private val onLikerClick: (User) -> Unit,
        private val onLikerFollowClick: (User, UserViewHolder) -> Unit,
        isReported: (Post) -> Boolean,
        onReportedClick: (Post) -> Unit,
        onReplyClick: (Post) -> Unit,
        onRepostClick: (Post) -> Unit,
        onItemClick: (Post) -> Unit,
        onCallClick: (Post) -> Unit,
        onProfileClick: (User) -> Unit,
        onLikeClick: (Post, PostItemViewHolder) -> Unit,
        onDeletePinClick: () -> Unit,
        onShareClick: (Post) -> Unit,
        onSurveyVoteClick: (PostSurveyView, Survey, Long) -> Unit,
        onOtherButtonClick: (Post) -> Unit,
        onPostingResendClick: (Post) -> Unit,
        onPostingRemoveClick: (Post) -> Unit,
) :
        PostListAdapter(
                account,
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
                onDeletePinClick,
                onShareClick,
                onSurveyVoteClick,
                onOtherButtonClick,
                onPostingResendClick,
                onPostingRemoveClick,
        ) {
    // Callers fill this list directly, and index k is shown at position k + 3. Nothing in this
    // class notifies the RecyclerView when the list changes.
    internal val likers: MutableList<User> = mutableListOf()

    override fun getItemCount(): Int {
        // With no post the list is empty even if likers has entries, so no liker row is ever bound
        // without a post above it.
        if (posts.size == 0) {
            return 0
        }
        // Post and count rows, then the header and the likers if there are any
        return if (likers.size > 0) likers.size + 3 else 2
    }

    // Listeners are set again on every bind, so a recycled user holder never keeps an earlier
    // liker. super runs for every holder: it binds only PostItemViewHolder rows and then hands on
    // to its own base.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            with(holder.itemView) {
                holder.textTitle.text = context.getString(R.string.post_liked_people)
            }
        }

        if (holder is UserViewHolder) {
            val liker = getLiker(position)
            holder.itemView.setOnClickListener { onLikerClick(liker) }
            holder.bind(liker)
            // The follow button is hidden only on the signed-in user's own row. With no one signed
            // in the id falls back to 0L, so every liker whose id is not 0 shows the button.
            holder.actionButton.visibility =
                    if ((account.currentUser?.id ?: 0L) != liker.id) View.VISIBLE else View.GONE
            holder.actionButton.setOnClickListener { onLikerFollowClick(liker, holder) }
        }
        super.onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // The inflated root is cast to TextView, so item_setting_header must have a TextView
            // as its root or creation throws ClassCastException.
            TYPE_HEADER -> HeaderViewHolder(
                    inflater.inflate(
                            R.layout.item_setting_header,
                            parent,
                            false,
                    ) as TextView)
            TYPE_USER -> UserViewHolder(
                    inflater.inflate(R.layout.item_user_action, parent, false))
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    // Returns the live mutable list itself, typed as read-only.
    fun getLikers(): List<User> {
        return likers
    }

    // Every post row shows the last loaded post
    override fun getItem(i: Int): Post? {
        // The index is ignored, and last() throws NoSuchElementException when posts is empty.
        return posts.last()
    }

    // Position 5, for example, maps to TYPE_USER and shows likers[2]. The base class asks for
    // positions -1 and 1 when it binds the post row. Position -1 maps to TYPE_USER and position 1
    // to TYPE_POST_COUNT, so the post row gets no neighbours.
    override fun getItemViewType(i: Int): Int {
        return when (i) {
            0 -> TYPE_POST
            1 -> TYPE_POST_COUNT
            2 -> TYPE_HEADER
            else -> TYPE_USER
        }
    }

    // Subtracts the three fixed rows, so position 3 maps to likers[0].
    private fun getLiker(i: Int) = likers[i - HEADER_ITEM_COUNT]
    private class HeaderViewHolder(val textTitle: TextView) :
            RecyclerView.ViewHolder(textTitle)

    companion object {
        private const val TYPE_USER = 101
        private const val TYPE_HEADER = 100
        /**
         * Must stay 0, because PostListAdapter builds a PostItemViewHolder for type 0 and treats
         * only type 0 rows as post neighbours.
         */
        private const val TYPE_POST = 0
        private const val TYPE_POST_COUNT = 123
        private const val HEADER_ITEM_COUNT = 3
    }
}
