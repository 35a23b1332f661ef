/*
 * Adds two optional rows to the PostListAdapter timeline: a horizontal banner list, filled in the
 * parent's extra view holder when bannerAdapter is given, and a custom banner container that holds
 * the first-post promotion banner and the suggested users list. The container is filled when the
 * holder is an AdsBaseAdapter.PlaceholderViewHolder. extraViewType and adSlotCount hand the parent
 * the layout ids for these rows, and the presenter decides at each bind whether promotion and
 * suggestions appear. suggestionsShown links the data observer, onBindViewHolder and
 * bindSuggestedUsers: a full data change clears it, and the next container bind keeps the
 * suggested users in their current order.
 */
package com.zalvaza.himabu.post.adapter

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.shape.SelectorDrawable

import com.google.android.exoplayer2.upstream.DataSource
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.adapter.AdsBaseAdapter
import com.zalvaza.himabu.adapter.ViewTypeAdapter
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.Survey
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.post.customview.PostSurveyView
import com.zalvaza.himabu.post.timeline.TimelineActions
import com.zalvaza.himabu.post.viewholder.PostItemViewHolder
import com.zalvaza.himabu.post.viewholder.ReplyInfoPopup
import com.zalvaza.himabu.postmanagement.PostComposer
import com.zalvaza.himabu.video.PlaybackController
import com.zalvaza.himabu.youtube.YoutubeRepository

import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.ItemAdapter

/**
 *
 * Timelineのアイテムを処理するアダプターです。
 */
class TimelineBannerAdapter(account: SessionManager,
                            youtube: YoutubeRepository,
                            lifecycle: Lifecycle,
                            navigator: Navigator,
                            videoPlayback: PlaybackController,
                            videoDataSourceFactory: DataSource.Factory,
                            postManager: PostComposer,
                            postReplyInfoViewHolder: ReplyInfoPopup,
                            prefs: AppPreferences,
                            private val suggestedUsersAdapter: ItemAdapter,
                            private val bannerAdapter: ItemAdapter?,
                            private val bannerTitleRes: Int,
                            private val presenter: TimelineActions,
                            private val showCustomBanner: Boolean,
                            private val onFirstPostPromoteBannerClick: () -> Unit,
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
                            loadMoreEnabled: Boolean) : PostListAdapter(account, youtube, lifecycle, navigator, videoDataSourceFactory, postManager, postReplyInfoViewHolder, prefs, videoPlayback, isReported, onReportedClick, onReplyClick, onRepostClick, onItemClick, onCallClick, onProfileClick, onLikeClick, onDeletePinClick, onShareClick, onSurveyVoteClick, onOtherButtonClick, onPostingResendClick, onPostingRemoveClick, loadMoreEnabled) {

    // onChanged is reported only for full data-set changes, not for range inserts, removals or
    // updates. So only a full refresh clears suggestionsShown.
    init {
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                suggestionsShown = false
            }
        })
    }

    // Gives the parent the banner-list layout id for the extra row when bannerAdapter is set, and
    // 0 when it is null.
    override val extraViewType: Int get() {
        return when {
            bannerAdapter != null -> R.layout.item_banner_users
            else -> 0
        }
    }

    // Returns the custom banner container layout id when showCustomBanner is true, and 0
    // otherwise.
    override val adSlotCount: Int get() {
        return when {
            showCustomBanner -> R.layout.item_custom_banner_container
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        if (holder is ViewTypeAdapter.ExtraViewHolder && bannerAdapter != null) {
            val context = holder.itemView.context
            val recycleView = holder.itemView.findViewById<RecyclerView>(com.zalvaza.himabu.R.id.recycleView)
            val bannerLabel = holder.itemView.findViewById<TextView>(com.zalvaza.himabu.R.id.listTitle)
            // An empty banner adapter hides the label, the list and the divider together, while
            // the row itself is still bound.
            val showBanner = bannerAdapter.items().isNotEmpty()

            bannerLabel.text = context.getString(bannerTitleRes)
            bannerLabel.visibility = if (showBanner) View.VISIBLE else View.GONE

            // The adapter, horizontal layout manager and fixed size are set only when the list is
            // not already showing bannerAdapter. This way, rebinding a recycled row keeps its
            // existing layout manager instead of replacing it each time.
            if (recycleView.adapter != bannerAdapter) {
                recycleView.adapter = bannerAdapter
                recycleView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                recycleView.setHasFixedSize(true)
            }

            recycleView.visibility = if (showBanner) View.VISIBLE else View.GONE
            holder.itemView.findViewById<View>(R.id.viewDivider).visibility = if (showBanner) View.VISIBLE else View.GONE
        }

        if (holder is AdsBaseAdapter.PlaceholderViewHolder) {
            val context = holder.itemView.context
            // Only a null result from the presenter means no suggestions. A non-null result with
            // an empty user list still counts as shown.
            val suggestedUsers = presenter.getSuggestedUsers()
            val showSuggestedUsers = suggestedUsers != null
            val promoting = presenter.isPromotingFirstPosts()
            // The white background and divider show only when there are no suggested users and no
            // first-post promotion.
            val showDivider = !showSuggestedUsers && !promoting

            holder.itemView.setBackgroundColor(if (showDivider) Color.WHITE else Color.TRANSPARENT)
            holder.containerView.findViewById<View>(ViewIds.viewDivider).visibility = if (showDivider) View.VISIBLE else View.GONE

            //
            // 初めての投稿をプロモートバナー
            //
            val viewBannerFirstPostPromote = holder.containerView.findViewById<ConstraintLayout>(ViewIds.viewBannerFirstPostPromote)
            // The promote banner is visible only while first posts are promoted. Its drawables and
            // click handler are set only in that case.
            viewBannerFirstPostPromote.visibility = if (promoting) View.VISIBLE else View.GONE
            if (promoting) {
                // While promoting, the rounded blue background and the white label background are
                // built as new SelectorDrawables on every bind, and the click handler is replaced
                // each time.
                viewBannerFirstPostPromote.background = SelectorDrawable(viewBannerFirstPostPromote.resources, resId = R.color.button_bg_blue, cornerRadius = 5f)
                holder.containerView.findViewById<TextView>(ViewIds.textLabel).background = SelectorDrawable(viewBannerFirstPostPromote.resources, resId = R.color.white)
                viewBannerFirstPostPromote.onClick {
                    onFirstPostPromoteBannerClick()
                }
            }

            //
            // おすすめユーザー
            //
            holder.containerView.findViewById<LinearLayout>(ViewIds.viewSuggestedUsers).visibility = if (showSuggestedUsers) View.VISIBLE else View.GONE
            // The title comes from the suggestion type's string resource. It is an empty string
            // when there are no suggestions or no type.
            holder.containerView.findViewById<TextView>(ViewIds.textSuggestedUsers).text = suggestedUsers?.type?.let { context.getString(it.title) } ?: ""
            val recyclerView = holder.containerView.findViewById<RecyclerView>(ViewIds.recyclerSuggestUsers)
            // The layout manager and adapter are attached on the first bind that has suggestions.
            // Later binds without suggestions leave them in place, and only the container's
            // visibility hides the list.
            if (showSuggestedUsers && recyclerView.adapter == null) {
                recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                recyclerView.adapter = suggestedUsersAdapter
            }
            // This runs on every bind, even without suggestions, in which case the adapter gets an
            // empty list. suggestionsShown is false only on the first bind after construction or
            // after a full data change, so that bind keeps the current order.
            bindSuggestedUsers(suggestedUsers?.users ?: emptyList(), suggestionsShown)
            // From here on, binds pass randomized as true and take the presenter's order as given.
            suggestionsShown = true
        }
    }

    // Cleared by the data observer and set after each container bind; onBindViewHolder passes it
    // as the randomized argument.
    private var suggestionsShown = false

    // Replaces the suggested users adapter's items. When randomized is false, the new users are
    // sorted by where a User with the same id sits in the current items. Users not found get -1
    // and move to the front, and the sort keeps equal keys in order. Example: current items B, A
    // and new items A, B, C give indices 1, 0 and -1, so the result is C, B, A. When randomized is
    // true, the list is copied as given.
    fun bindSuggestedUsers(items: List<User>, randomized: Boolean) {
        suggestedUsersAdapter.items = when {
            // keep the order the users currently have in the adapter
            !randomized -> items.sortedWith(compareBy { user ->
                suggestedUsersAdapter.items().indexOfFirst { it is User && it.id == user.id }
            })
            else -> items.toMutableList()
        }
    }

    /**
     * このアダプタにデータがロードされたか状態を取得
     */
    private var shouldShowBanner: Boolean = true
    // Reads return shouldShowBanner, which starts true and is not assigned anywhere in this class.
    // The getter does not read the property's own backing field.
    override var isLoaded: Boolean = true; get() {
        return shouldShowBanner
    }
}
