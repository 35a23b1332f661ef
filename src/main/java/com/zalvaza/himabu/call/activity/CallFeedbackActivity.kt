/*
 * Collects a post-call star rating and optional comment, sends it through callingManager, then
 * shows either a one-time review-app prompt or the recommended-follow dialog, or finishes. start
 * packs room, user, count and recommended users into the intent, and onCreate reads them back
 * before wiring the views. The rating bar's visibility doubles as the mode flag: GONE means the
 * review prompt is showing and the main button only skips.
 */
package com.zalvaza.himabu.call.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.follow.recommend.CallRecommendedFollowDialog
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.util.AppUtils
import com.zalvaza.himabu.webrtc.CallManager
import com.willy.ratingbar.BaseRatingBar
import jp.bralevio.android.utils.view.ScalableImageTextView
import jp.bralevio.android.utils.view.onClick
import app.device.TimeUtil
import app.ui.shape.SelectorDrawable
import java.util.concurrent.TimeUnit
import jp.bralevio.android.utils.view.getIcon

class CallFeedbackActivity : BaseActivity() {

    /**
     * roomId and userId stay 0 when their extras are missing, and a 0 in either suppresses
     * sendFeedback.
     */
    private var roomId = 0
    private var userId = 0
    private var userCount = 0
    private var recommendUsers: List<User> = emptyList()
    /**
     * Set true on the first rating change and never cleared here; updateButtonLabel reads it to
     * show the comment box.
     */
    private var commentVisible = false

    // Replaces the rating form with the review-app prompt.
    private fun reviewApp() {
        // Stored before the UI swap so that a later 5-star rating skips this prompt.
        prefs.reviewShowed = true
        findViewById<TextView>(ViewIds.feedbackTitle).setText(R.string.call_feedback_review_app_title)
        // Hiding the rating bar is what onSubmitClicked checks to recognise review-prompt mode.
        findViewById<BaseRatingBar>(ViewIds.ratingBar).visibility = View.GONE
        findViewById<ScalableImageTextView>(ViewIds.reviewButton).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.optionButton).visibility = View.GONE
        findViewById<TextView>(ViewIds.buttonAction).setText(R.string.call_feedback_skip)
    }

    internal fun setCommentVisible(visible: Boolean) {
        commentVisible = visible
    }

    internal fun onSubmitClicked() {
        // While the review prompt shows, the main button only skips.
        if (findViewById<BaseRatingBar>(ViewIds.ratingBar).visibility == View.GONE) {
            exitFeedback()
            return
        }
        // With numStars 5 and stepSize 1 the rating is a whole number from 0 to 5.
        val rating = findViewById<BaseRatingBar>(ViewIds.ratingBar).rating.toInt()
        val commentEditText = findViewById<EditText>(ViewIds.commentEditText)
        // An empty comment is sent as null rather than as an empty string.
        val content = commentEditText.text.toString().takeIf { it.isNotEmpty() }
        if (roomId != 0 && userId != 0) {
            callingManager.sendFeedback(roomId, userId, userCount, rating, content)
        }

        // For example, a first rating of 5 shows the review prompt; a rating of 4, or a 5 after
        // reviewShowed is set, goes to the recommend dialog or finishes.
        if (rating == 5 && !prefs.reviewShowed) {
            reviewApp()
        } else {
            showRecommendOrFinish()
        }
    }

    internal fun onRemindLater() {
        // Remind after a day.
        prefs.reviewRemindTime = TimeUtil.nowMillis() + TimeUnit.DAYS.toMillis(1L)
        exitFeedback()
    }

    /**
     * When the dialog is shown, the activity is not finished here; it finishes directly only when
     * there are no recommended users.
     */
    internal fun showRecommendOrFinish() {
        if (recommendUsers.isNotEmpty()) {
            // Show recommend follow dialog
            val dialog = CallRecommendedFollowDialog.create(recommendUsers)
            dialog.show(supportFragmentManager, "recommend_follow_dialog")
        } else {
            finish()
        }
    }

    /**
     * Back, skip and remind-later all end here, so each of them passes through the recommend
     * check.
     */
    internal fun exitFeedback() {
        showRecommendOrFinish()
    }

    private fun setupFeedbackLayout() {
        findViewById<EditText>(ViewIds.commentEditText).background = SelectorDrawable(
            this.resources,
            R.color.transparent,
            R.color.white70,
            strokeWidthDp = 1f,
            cornerRadiusDp = 10f
        )

        findViewById<BaseRatingBar>(ViewIds.ratingBar).apply {
            // Whole-star steps keep the truncated rating consistent with the checks for 0 and 5.
            numStars = 5
            stepSize = 1f
            setFilledDrawable(
                this@CallFeedbackActivity.getIcon(R.drawable.img_rating_star_selected)
            )
            setEmptyDrawable(
                this@CallFeedbackActivity.getIcon(R.drawable.img_rating_star_unselected)
            )
            // Any rating change reveals the comment box and refreshes the button label.
            setOnRatingChangeListener(BaseRatingBar.OnRatingChangeListener { _, _, _ ->
                setCommentVisible(true)
                updateButtonLabel()
            })
        }

        // Listeners
        findViewById<TextView>(ViewIds.buttonAction).onClick { onSubmitClicked() }
        findViewById<TextView>(ViewIds.optionButton).onClick { onRemindLater() }
        findViewById<ScalableImageTextView>(ViewIds.reviewButton).onClick(CallFeedbackDismissAction(this))
    }

    /**
     * The button label reads skip while the rating is 0 and submit otherwise.
     */
    internal fun updateButtonLabel() {
        val rating = findViewById<BaseRatingBar>(ViewIds.ratingBar).rating.toInt()
        findViewById<EditText>(ViewIds.commentEditText).visibility = if (commentVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<TextView>(ViewIds.buttonAction).setText(
            if (rating == 0) R.string.call_feedback_skip else R.string.call_feedback_submit
        )
    }

    /**
     * Back goes through exitFeedback instead of finishing, so recommended users still get their
     * dialog.
     */
    override fun onBackPressed() {
        exitFeedback()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_feedback)

        // These keys must match the ones written by buildFeedbackIntent.
        roomId = intent.getIntExtra("room_id", 0)
        userId = intent.getIntExtra("user_id", 0)
        userCount = intent.getIntExtra("user_count", 0)
        // The extra is absent when the list was empty, which leaves recommendUsers empty.
        intent.getStringExtra("recommend_users")?.let { json ->
            recommendUsers = AppUtils.fromJsonWithRealm(json, Array<User>::class.java).toList()
        }

        setupFeedbackLayout()
    }

    companion object {
        fun start(context: Context, feedbackInfo: CallManager.BackInfo, recommendUsers: List<User>) {
            context.startActivity(buildFeedbackIntent(context, feedbackInfo, recommendUsers))
        }

        private fun buildFeedbackIntent(
            context: Context,
            feedbackInfo: CallManager.BackInfo,
            recommendUsers: List<User>
        ): Intent {
            return Intent(context, CallFeedbackActivity::class.java).apply {
                // The user_id extra carries callId and user_count carries mode, both read back in
                // onCreate.
                val userId = feedbackInfo.callId.toInt()
                val roomId = feedbackInfo.roomId.toInt()
                val userCount = feedbackInfo.mode
                putExtra("room_id", roomId)
                putExtra("user_id", userId)
                putExtra("user_count", userCount)
                // Omitted for an empty list so that the receiver keeps its empty default.
                if (recommendUsers.isNotEmpty()) {
                    putExtra("recommend_users", recommendUsers.toJson())

                }
            }
        }
    }
}
