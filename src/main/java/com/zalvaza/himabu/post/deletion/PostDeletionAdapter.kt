/*
 * Shows posts as selectable rows and tracks which post ids are chosen for deletion. Each
 * PostHolder renders the time, an optional reply header and the styled text. It then fills a
 * content area whose child views depend on the post type, and turns a tap on the row into a toggle
 * of that post's id in selectedIds. Every selection change is reported through
 * onSelectedItemsChange, and at most 50 ids can be chosen. addItems and clearItems do not notify
 * the RecyclerView, so the caller must refresh it afterwards.
 */
package com.zalvaza.himabu.post.deletion

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.upstream.DataSource
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.R
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.base.BaseViewHolder
import com.zalvaza.himabu.adapter.ViewTypeAdapter
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.postmanagement.PostComposer
import com.zalvaza.himabu.post.customview.FirstPostView
import com.zalvaza.himabu.post.customview.PostCallView
import com.zalvaza.himabu.post.customview.PostItemRepostView
import com.zalvaza.himabu.post.customview.PostMediaLayout
import com.zalvaza.himabu.post.customview.PostSurveyView
import com.zalvaza.himabu.post.customview.ShareGroupView
import com.zalvaza.himabu.post.viewholder.PostVideoHolder
import com.zalvaza.himabu.post.viewholder.PostYoutubeHolder
import com.zalvaza.himabu.video.PlaybackController
import com.zalvaza.himabu.youtube.YoutubeRepository
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.onClick
import kotlinx.android.synthetic.main.item_post_select.view.*
import app.device.DateHelper

/**
 * onSelectedItemsChange receives the adapter's own mutable selectedIds list, not a copy, so any
 * receiver that keeps the reference sees later changes.
 */
class PostDeletionAdapter(
    private val account: SessionManager,
    private val youtube: YoutubeRepository,
    private val videoPlayback: PlaybackController,
    private val videoDataSourceFactory: DataSource.Factory,
    private val lifecycle: Lifecycle,
    private val navigator: Navigator,
    private val postManager: PostComposer,
    private val prefs: AppPreferences,
    private val onSelectedItemsChange: ((List<Long>) -> Unit),
) : ViewTypeAdapter() {
    companion object

    /**
     * Rows in display order. Only addItems and clearItems change this list.
     */
    private val items: MutableList<Post> = mutableListOf()
    /**
     * Ids in tap order. clearItems leaves this list alone, so the selection survives a reload of
     * the rows until clearSelection is called.
     */
    private val selectedIds: MutableList<Long> = mutableListOf()

    override fun getItemCount() = items.size
    /**
     * Every view type maps to the same PostHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PostHolder(parent)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? PostHolder)?.bind(getPost(position))
    }

    /**
     * getOrNull yields null instead of throwing when the position is outside items.
     */
    private fun getPost(position: Int) = items.getOrNull(position)

    /**
     * Each row holder owns one video holder and one YouTube holder, created once and reused for
     * every post it binds.
     */
    inner class PostHolder(parent: ViewGroup) :
        BaseViewHolder<Post>(R.layout.item_post_select, parent) {
        private val videoHolder: PostVideoHolder =
            PostVideoHolder(
                context,
                navigator,
                videoPlayback,
                videoDataSourceFactory,
                null
            )

        private val youtubeHolder: PostYoutubeHolder =
            PostYoutubeHolder(
                context,
                navigator,
                videoPlayback,
                videoDataSourceFactory,
                null,
                youtube
            )

        // Registers both media holders with the host lifecycle once per created row, so they
        // receive its lifecycle events.
        init {
            lifecycle.addObserver(videoHolder)
            lifecycle.addObserver(youtubeHolder)
        }

        override fun onBind(item: Post) {
            itemView.timeView.text = DateHelper.getRelativeTimeFromSeconds(item.createdAt)

            // The reply header shows only when the replied-to post has a user.
            itemView.replyView.isVisible = item.inReplyToPost?.user != null

            if (itemView.replyView.isVisible) {
                // The !! operators rely on the visibility check just above. With three mentions,
                // for example, the header is "Re: " plus the nickname plus the with-others string
                // formatted with 2.
                var text: String = "Re: " + item.inReplyToPost!!.user!!.nickname
                item.mentions?.also { mentions ->
                    if (mentions.size > 1) {
                        text += context.getString(
                            R.string.common_with_other_amount_people,
                            mentions.size - 1
                        )
                    }
                }
                itemView.replyView.text = text
            }

            PostComposer.applyStyle(itemView.textView, item, false, prefs)

            // Cleared and hidden first because the row may be recycled. Each branch below adds its
            // own view and makes the area visible again.
            itemView.viewPostContent.removeAllViews()
            itemView.viewPostContent.visibility = View.GONE
            when (item.postType) {
                "youtube" -> {
                    // Without a short URL nothing is added, and the content area stays hidden.
                    val shortUrl = youtube.findLastShortUrl(item.text)
                    if (shortUrl != null) {
                        itemView.viewPostContent.visibility = View.VISIBLE
                        // Drops the URL line from the already styled text. If nothing is left
                        // after link stripping, the text view is hidden.
                        val textShown = itemView.textView.text.toString().replace("\n${shortUrl}", "")
                        val textMain = youtube.extractTextUrl(textShown)
                        val textYoutube = youtube.stripLinkTag(textShown, textMain)

                        if (textYoutube.isNotBlank()) {
                            itemView.textView.text = textYoutube
                        } else {
                            itemView.textView.visibility = View.GONE
                        }
                        itemView.viewPostContent.addView(youtubeHolder.container)
                        youtubeHolder.bind(item)
                    }
                }
                "repost" -> {
                    itemView.viewPostContent.visibility = View.VISIBLE
                    val shared = item.shareable?.post
                    val repostedView = PostItemRepostView(context)

                    itemView.viewPostContent.addView(repostedView)
                    // shared is null when the post has no shareable post, and it is passed on
                    // unchanged.
                    repostedView.bindRepost(
                        navigator,
                        videoHolder,
                        youtubeHolder,
                        account.currentUser,
                        shared,
                        false
                    )
                }
                "call" -> {
                    if (item.conferenceCall != null) {
                        val call = item.conferenceCall!!

                        itemView.viewPostContent.visibility = View.VISIBLE
                        val callView = PostCallView(context)
                        itemView.viewPostContent.addView(callView)
                        callView.bindCallInfo(call)
                    }
                }
                "video" -> {
                    itemView.viewPostContent.visibility = View.VISIBLE
                    itemView.viewPostContent.addView(videoHolder.container)
                    videoHolder.bind(item)
                }
                "shareable_group" -> {
                    itemView.viewPostContent.visibility = View.VISIBLE
                    val group = item.shareable?.group
                    val groupView = ShareGroupView(context)
                    itemView.viewPostContent.addView(groupView)
                    groupView.setup(group)
                }
            }

            // Attachments and surveys are only shown for survey and image posts
            if (item.postType == "survey" || item.postType == "image") {

                if (item.attachmentThumbnail != null) {
                    itemView.viewPostContent.visibility = View.VISIBLE
                    val mediaLayout = PostMediaLayout(context)
                    itemView.viewPostContent.addView(mediaLayout)
                    mediaLayout.bind(navigator, item)
                }

                if (item.survey != null) {
                    itemView.viewPostContent.visibility = View.VISIBLE
                    // Sets voted on the Post model itself, so the change stays on that object
                    // after this bind.
                    item.survey.voted = true
                    val surveyView = PostSurveyView(context)

                    if (item.attachmentThumbnail != null) {
                        // The 8dp top padding separates the survey from the media layout added
                        // just before it.
                        surveyView.setPadding(0, context.resources.dpToPx(8f), 0, 0)
                    }

                    itemView.viewPostContent.addView(surveyView)
                    surveyView.bindSurvey(item.survey)
                }
            }

            itemView.imageGroupSign.isVisible = item.groupId != null
            itemView.groupSignView.isVisible = item.groupId != null

            // A post whose text equals postManager.contentText shows FirstPostView in place of its
            // text, after any content views already added.
            if (item.text == postManager.contentText) {
                itemView.textView.visibility = View.GONE
                itemView.viewPostContent.visibility = View.VISIBLE

                val firstPostView = FirstPostView(context)
                firstPostView.setGender(item.user?.gender())
                itemView.viewPostContent.addView(firstPostView)
            }


            // Removes any listener before setting isChecked, so restoring the state of a recycled
            // row fires no callback.
            itemView.checkBox.setOnCheckedChangeListener(null)
            itemView.checkBox.isChecked = isSelected(item)

            // The toggle is decided by the checkbox's current state, not by a lookup in
            // selectedIds.
            itemView.clickableView.onClick {
                if (!itemView.checkBox.isChecked) {
                    // At most 50 posts can be selected at once
                    if (selectedIds.size < 50) {
                        selectedIds.add(item.id)
                        itemView.checkBox.isChecked = true
                        onSelectedItemsChange(selectedIds)
                    } else {
                        val builder = AlertDialog.Builder(context)
                        builder.setMessage(R.string.post_deletion_over_select)
                        builder.setPositiveButton(R.string.common_got_it, null)
                        builder.show()
                    }
                } else {
                    // Removes the first matching id by value.
                    selectedIds.remove(item.id)
                    itemView.checkBox.isChecked = false
                    onSelectedItemsChange(selectedIds)
                }
            }
        }
    }

    /**
     * Leaves selectedIds untouched and does not notify the RecyclerView.
     */
    fun clearItems() {
        items.clear()
    }

    /**
     * Reports the now-empty list through the same callback used for taps.
     */
    fun clearSelection() {
        selectedIds.clear()
        onSelectedItemsChange(selectedIds)
    }

    private fun isSelected(post: Post): Boolean {
        return selectedIds.contains(post.id)
    }

    /**
     * Appends after the existing rows, as needed for paging.
     */
    fun addItems(newItems: List<Post>) {
        items.addAll(newItems)
    }
}
