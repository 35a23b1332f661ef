/*
 * Leaves the feedback screen through onBackAction when nothing is rated (the rating truncates to
 * 0) or the review button is visible; otherwise it submits through onSubmitClicked.
 */
package com.zalvaza.himabu.call.activity

import android.view.View
import kotlinx.android.synthetic.main.activity_call_feedback.*

internal class ReviewOrFinishAction(private val activity: CallFeedbackActivity) : () -> Unit {
    override fun invoke() {
        val ratingBar = activity.ratingBar
        val ratingValue = ratingBar.rating.toInt()
        val reviewButton = activity.reviewButton
        if (ratingValue == 0 || reviewButton.visibility == View.VISIBLE) {
            activity.onBackAction()
        } else {
            activity.onSubmitClicked()
        }
    }
}
