/*
 * Adapter for a list of reviews built on AdsBaseAdapter. Review rows come from the items list, an
 * optional header shows the unapproved count, and an optional show-all footer sits after every
 * position the base class counts. Items change only through clearItems, addItems, addItem and
 * removeItem, and each of these resyncs the base class's ad positions. The constructor flags and
 * callbacks are passed to each new review or footer holder, and user and showFooter are also
 * copied onto review holders at bind time.
 */
package com.zalvaza.himabu.review.adapter

import android.graphics.Typeface
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalvaza.himabu.R
import com.zalvaza.himabu.adapter.AdsBaseAdapter
import com.zalvaza.himabu.adapter.ViewTypeAdapter
import com.zalvaza.himabu.model.Review
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.review.holder.ReviewFooterViewHolder
import com.zalvaza.himabu.review.holder.ReviewViewHolder

import app.util.text.applySpans

import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.onThrottledClick

class ReviewAdapter(private var user: User?,
                    private val isOwner: Boolean,
                    private val canAccept: Boolean,
                    private val canEdit: Boolean,
                    private val canReply: Boolean,
                    private var showFooter: Boolean,
                    private val showHeader: Boolean,
                    private var hasMore: Boolean,
                    private val onReviewApprove: (Review) -> Unit,
                    private val onReviewDelete: (Review) -> Unit,
                    private val onProfileClick: (User) -> Unit,
                    private val onReplyClick: (User) -> Unit,
                    private val onEditClick: (Review) -> Unit,
                    private val onShowAllClick: () -> Unit,
                    private val onUnapprovedReviewsButtonClick: () -> Unit
) : AdsBaseAdapter<Review>() {
    companion object {
        /**
         * View type that marks the footer row, both in getItemViewType and in onCreateViewHolder.
         */
        private var footerViewType = 222
    }

    private var items = emptyList<Review>()
    /**
     * Read by extraViewType and by the header title, so it decides both whether the header exists
     * and what count it shows.
     */
    var unapprovedReviewsCount = 0

    /**
     * The header's view type is its layout id only when the header is enabled and at least one
     * review is unapproved; otherwise it is 0.
     */
    override val extraViewType: Int
        get() = if (showHeader && unapprovedReviewsCount > 0) R.layout.item_review_header else 0

    override fun getDataCount(): Int {
        return items.size
    }

    /**
     * Reading isAdsEnabled returns hasMore and writing it overwrites hasMore, so the two share one
     * stored value.
     */
    override var isAdsEnabled: Boolean
        get() = hasMore
        set(value) {
            hasMore = value
        }

    /**
     * The footer adds one slot after everything the base class counts, e.g. a base count of 5 with
     * the footer shown gives 6.
     */
    override fun getItemCount(): Int {
        val count = super.getItemCount()
        return if (showFooter) {
            count + 1
        } else {
            count
        }

    }

    override fun getItemViewType(position: Int): Int {
        // With the footer shown, the last position is the footer (position 5 when the count is 6);
        // every other position is typed by the base class.
        return if (showFooter && position == itemCount - 1) {
            footerViewType // read more footer
        } else {
            super.getItemViewType(position)
        }
    }

    override fun getItemAt(position: Int): Review? {
        return items.getOrNull(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ReviewViewHolder -> {
                // Holders are reused, so user and the footer flag are refreshed on every bind; the
                // holder keeps them as user and isRead.
                holder.user = user
                holder.isRead = showFooter
                holder.bind(getItem(position))
            }
            is ReviewFooterViewHolder -> {
                // The footer count is the reviewsCount of the first review's user, or 0 when the
                // list is empty or that user is null.
                val counts = items.firstOrNull()?.user?.reviewsCount ?: 0
                holder.bind(counts)
            }

            is ViewTypeAdapter.ExtraViewHolder -> {
                // bind review header
                val context = holder.itemView.context
                val title = holder.itemView.findViewById<TextView>(R.id.textTitle)
                // The title carries the unapproved count, styled blue and bold by the spans handed
                // to applySpans.
                title.text = context.resources.getString(R.string.review_unaccepted_count, unapprovedReviewsCount).applySpans(
                        listOf(ForegroundColorSpan(context.color(R.color.text_blue)),
                                StyleSpan(Typeface.BOLD))
                )
                // A throttled tap on the header calls onUnapprovedReviewsButtonClick.
                holder.itemView.onThrottledClick {
                    onUnapprovedReviewsButtonClick()
                }
            }
            else -> {
                super.onBindViewHolder(holder, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Type 0 builds a review holder and the footer type builds the footer holder; any other
        // type is left to the base class.
        return when (viewType) {

            0 -> {
                ReviewViewHolder(parent, user, isOwner, canAccept, canEdit, canReply, showFooter, onReviewApprove, onReviewDelete, onProfileClick, onReplyClick, onEditClick)
            }
            footerViewType -> {
                ReviewFooterViewHolder(parent, onShowAllClick)
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    /**
     * Empties the list and drops all ad positions.
     */
    fun clearItems() {
        items = emptyList()
        clearAdPositions()
    }

    fun setShowFooter(show: Boolean) {
        // Only the flag changes here; getItemCount and getItemViewType read it the next time they
        // are called.
        showFooter = show
    }

    fun addItems(newItems: List<Review>) {
        // Appends and updates ad positions without clearing them first, unlike addItem and
        // removeItem.
        this.items += newItems
        updateAdPositions()
    }

    /**
     * Drops the review once it is approved or rejected; ad positions are rebuilt for the shorter
     * list.
     */
    fun removeItem(item: Review) {
        // Every review with a matching id is dropped; if none match, the list stays the same but
        // ad positions are still cleared and rebuilt.
        items = items.filter { it.id != item.id }
        clearAdPositions()
        updateAdPositions()
    }

    fun addItem(item: Review) {
        // Ad positions are cleared before the append and rebuilt after it.
        clearAdPositions()
        this.items += item
        updateAdPositions()
    }
}
