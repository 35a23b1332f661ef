/*
 * Binds one review row. The bound Review, together with the flags and callbacks given at
 * construction, decides which person is shown, which action buttons are visible and what each tap
 * does. user and isRead are mutable so the adapter can refresh them before each bind. The edit
 * button's background is set once per holder, and every other view is set on each bind.
 */
package com.zalvaza.himabu.review.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jakewharton.rxbinding3.view.longClicks

import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.BaseViewHolder
import com.zalvaza.himabu.extension.buildStatusText
import com.zalvaza.himabu.extension.getColor
import com.zalvaza.himabu.model.Review
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.util.ImageLoader

import app.ui.shape.SelectorDrawable

import jp.bralevio.android.utils.view.onThrottledClick

class ReviewViewHolder(parent: ViewGroup,
                       var user: User?,
                       private val canAccept: Boolean,
                       private val canMarkRead: Boolean,
                       private val canReply: Boolean,
                       private val isReviewTo: Boolean,
                       var isRead: Boolean,
                       private val onReviewApprove: (Review) -> Unit,
                       private val onReviewDelete: (Review) -> Unit,
                       private val onProfileClick: (User) -> Unit,
                       private val onReplyClick: (User) -> Unit,
                       private val onEditClick: (Review) -> Unit) : BaseViewHolder<Review>(R.layout.item_review, parent) {

    init {
        // Built from a transparent fill and the border color, with a 1 dp stroke and a 5 dp corner
        // radius.
        itemView.findViewById<TextView>(R.id.action_edit).background = SelectorDrawable(
                context.resources,
                R.color.transparent,
                R.color.border,
                strokeWidthDp = 1f,
                cornerRadiusDp = 5f
        )
    }

    override fun onBind(item: Review) {
        // Shows the review's subject when isReviewTo is set, otherwise its author; if that person
        // is null, no view is updated.
        val person = if (isReviewTo) item.user else item.reviewer
        if (person != null) {
            itemView.findViewById<TextView>(R.id.nickname).text = if (isReviewTo) {
                context.getString(R.string.review_to, person.nickname)
            } else {
                context.getString(R.string.review_from, person.nickname)
            }

            val icon = itemView.findViewById<ImageView>(R.id.icon)
            ImageLoader.loadUserAvatar(icon, person)

            // Combines the holder's user with the person's school type, grade and prefecture; the
            // text color follows the school type.
            itemView.findViewById<TextView>(R.id.textStatus).text = buildStatusText(context.resources, user, person.schoolType(), person.schoolGrade(), person.prefecture)
            itemView.findViewById<TextView>(R.id.textStatus).setTextColor(person.schoolType().getColor(context))
            // Tapping anywhere on the row opens the shown person's profile.
            itemView.onThrottledClick {
                onProfileClick(person)
            }

            itemView.findViewById<TextView>(R.id.text).text = item.comment


            itemView.findViewById<TextView>(R.id.action_accept).visibility = if (canAccept) View.VISIBLE else View.GONE
            // The handler is attached even when the button is hidden.
            itemView.findViewById<TextView>(R.id.action_accept).onThrottledClick {
                onReviewApprove(item)
            }


            // Reply is offered only when replying is allowed and the review is not already mutual.
            itemView.findViewById<ImageView>(R.id.action_reply).visibility = if (canReply && !item.mutualReview) View.VISIBLE else View.GONE
            itemView.findViewById<ImageView>(R.id.action_reply).onThrottledClick {
                onReplyClick(person)
            }

            itemView.findViewById<TextView>(R.id.action_edit).visibility = if (isReviewTo) View.VISIBLE else View.GONE
            itemView.findViewById<TextView>(R.id.action_edit).onThrottledClick {
                onEditClick(item)
            }

            // A long press calls onReviewDelete only on rows that may be marked read and are not
            // yet read; IgnoreErrorConsumer drops any error from the long-click stream.
            if (canMarkRead && !isRead) {
                itemView.longClicks().subscribe({
                    onReviewDelete(item)
                }, IgnoreErrorConsumer)
            }

        }
    }

}
