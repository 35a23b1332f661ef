package com.zalvaza.himabu.call.activity

import com.zalvaza.himabu.follow.recommend.CallRecommendedFollowDialog
import com.zalvaza.himabu.model.realm.User

/**
 * Opens [CallFeedbackActivity] and finishes when feedback info is available;
 * otherwise shows [CallRecommendedFollowDialog] for the recommended users, or
 * finishes when there are none.
 */
class FinishCallRunnable(
    private val activity: WebRtcActivity,
    private val users: List<User>
) : Runnable {
    override fun run() {
        val back = activity.callManager.backInfo
        // Feedback info takes priority: the users are handed to the feedback screen and the dialog
        // here is skipped.
        if (back != null) {
            CallFeedbackActivity.start(activity, back, users)
            return activity.finish()
        }

        // Without feedback info but with users, the activity stays open behind the dialog.
        if (users.isNotEmpty()) {
            val dialog = CallRecommendedFollowDialog.create(users)
            dialog.show(activity.supportFragmentManager, "recommend_follow_dialog")
        } else {
            activity.finish()
        }
    }
}
