/*
 * Appends up to two footer rows after the posts of PostListAdapter: a row that opens the whole
 * conversation when post is set, and a row that opens the group when post also has a groupId.
 * getItemCount adds these rows to the parent's count, and getItemViewType gives the last one or
 * two positions the footer view types. onCreateViewHolder inflates the shared footer layout for
 * those types, and onBindViewHolder sets each row's title and click callback. All other positions
 * and view types go to the parent.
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
import com.zalvaza.himabu.video.VideoPlayback
import com.zalvaza.himabu.youtube.YoutubeRepository

class PostFooterAdapter(account: SessionManager,
                        youtube: YoutubeRepository,
                        lifecycle: Lifecycle,
                        navigator: Navigator,
                        videoPlayback: VideoPlayback,
                        videoDataSourceFactory: DataSource.Factory,
                        postManager: PostComposer,
                        postReplyInfoViewHolder: ReplyInfoPopup,
                        prefs: AppPreferences,
                        private val onShowConversationClick: () -> Unit,
                        private val onShowGroupClick: () -> Unit,
                        private val post: Post?,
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
                        onPostingRemoveClick: (Post) -> Unit,) : PostListAdapter(account, youtube, lifecycle, navigator, videoDataSourceFactory, postManager, postReplyInfoViewHolder, prefs, videoPlayback, isReported, onReportedClick, onReplyClick, onRepostClick, onItemClick, onCallClick, onProfileClick, onLikeClick, onDeletePinClick, onShareClick, onSurveyVoteClick, onOtherButtonClick, onPostingResendClick, onPostingRemoveClick) {

    // View types for the two footer rows, matched in onCreateViewHolder before any other type is
    // passed to PostListAdapter.
    companion object {
        /**
         * Show conversations item
         */
        private const val SHOW_CONVERSATION_ITEM = 1234

        /**
         * Show group item
         */
        private const val SHOW_GROUP_ITEM = 5678
    }

    // Counts the parent's rows plus one per footer. The group check uses a safe call, so it can
    // only add a row when post is non-null too. With 5 posts, a post with a groupId gives 7, one
    // without gives 6, and a null post gives 5.
    override fun getItemCount(): Int {
        var count = super.getItemCount()
        if (post != null) {
            count++
        }
        if (post?.groupId != null) {
            count++
        }
        return count
    }

    // Footers take the last positions, with the group row after the conversation row. Example with
    // 5 posts and a groupId: itemCount is 7, position 6 is the group row, 5 is the conversation
    // row, and 0 to 4 go to the parent. Without a groupId, the last position is the conversation
    // row.
    override fun getItemViewType(position: Int): Int {
        return if (post?.groupId != null) {
            when (position) {
                (itemCount - 1) -> SHOW_GROUP_ITEM
                (itemCount - 2) -> SHOW_CONVERSATION_ITEM
                else -> super.getItemViewType(position)
            }
        } else {
            when (position) {
                (itemCount - 1) -> SHOW_CONVERSATION_ITEM
                else -> super.getItemViewType(position)
            }
        }
    }

    // Footer holders get their title text and a click listener that calls the matching constructor
    // callback, and the listener is set again on every bind. The parent's onBindViewHolder is then
    // called for every holder, footer ones included.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PostFooterAdapter.ConversationViewHolder) {
            holder.title.text = holder.itemView.context.getString(R.string.post_show_all_conversation_post)
            holder.itemView.setOnClickListener { onShowConversationClick() }
        } else if (holder is PostFooterAdapter.GroupViewHolder) {
            holder.title.text = holder.itemView.context.getString(R.string.post_show_group)
            holder.itemView.setOnClickListener { onShowGroupClick() }
        }
        super.onBindViewHolder(holder, position)
    }

    // Both footer types inflate the same layout without attaching it to parent. Only the holder
    // class differs, and that class is what onBindViewHolder checks to choose the title and
    // callback.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            SHOW_CONVERSATION_ITEM -> {
                val view = inflater.inflate(R.layout.item_post_relate_footer, parent, false)
                ConversationViewHolder(view)
            }
            SHOW_GROUP_ITEM -> {
                val view = inflater.inflate(R.layout.item_post_relate_footer, parent, false)
                GroupViewHolder(view)
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    // Holds the footer row's title view, found once when the holder is created.
    class ConversationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
    }

    // Same layout and lookup as ConversationViewHolder. Its own class lets onBindViewHolder tell
    // the group row apart.
    class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
    }
}
