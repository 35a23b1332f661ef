/*
 * Ignores changes not made by the user; otherwise shows the comment field only for ratings 1
 * through 4, then notifies the activity.
 */
package com.zalvaza.himabu.call.activity

import com.willy.ratingbar.BaseRatingBar

internal class RatingChangeListener(
            private val activity: CallFeedbackActivity) : BaseRatingBar.OnRatingChangeListener {
        override fun onRatingChange(ratingBar: BaseRatingBar?, rating: Float, fromUser: Boolean) {
            if (fromUser) {
                val ratingInt = rating.toInt()
                // toInt truncates, so 4.5 becomes 4 and shows the field, while 0.5 (0) or 5.0 (5)
                // hide it.
                activity.setCommentVisible(1 <= ratingInt && ratingInt < 5)
                activity.onRatingChanged()
            }
        }
    }
