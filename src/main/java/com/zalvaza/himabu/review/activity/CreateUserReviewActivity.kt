/*
 * Hosts a screen for writing a review of one user. It restores that user from a JSON intent extra,
 * prefills the text box and keeps a character counter in step with the text. On send it posts the
 * text through userInteractor.reviewUser. A successful post plays feedback and shows a
 * confirmation alert, and only when that alert completes does it return RESULT_OK to the caller
 * and close. Callers build the intent with createIntent or start, which write the same extra keys
 * that onCreate reads.
 */
package com.zalvaza.himabu.review.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.util.text.removeEmoji
import com.jakewharton.rxbinding3.widget.textChanges
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.api.error.ErrorAction
import com.zalvaza.himabu.extension.isBanWord
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.util.AppUtils
import com.zalvaza.himabu.util.loadUserAvatar
import com.zalvaza.himabu.util.SoundPlayer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.AlertConfig
import jp.bralevio.android.utils.view.onThrottledClick

class CreateUserReviewActivity : BaseActivity() {

    /**
     * Set only after the user extra is parsed; onCreate returns early before this when the extra
     * is missing, so no code may read it on that path.
     */
    private lateinit var user: User

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review_create)

        setUpToolbar(findViewById<Toolbar>(ViewIds.toolbar), R.drawable.ic_close)
        setTitle(R.string.review_write_review)

        // Reads the same key as EXTRA_USER; a missing or empty value finishes the screen at once.
        val userJson = intent.getStringExtra("user") ?: ""
        if (userJson.isEmpty()) {
            finish()
            return
        }

        user = AppUtils.fromJsonWithRealm(userJson, User::class.java)

        findViewById<EditText>(ViewIds.text).hint = getString(R.string.review_hint, user.nickname)
        // The prefill is set before textChanges subscribes below, and textChanges emits the
        // current text on subscription, so the counter starts from the prefilled length.
        findViewById<EditText>(ViewIds.text).setText(intent.getStringExtra("review_text") ?: "")

        findViewById<TextView>(ViewIds.nickname).text = user.nickname
        findViewById<ImageView>(ViewIds.icon).loadUserAvatar(user)

        findViewById<TextView>(ViewIds.sendButton).onThrottledClick {
            if (findViewById<EditText>(ViewIds.text).text.toString().isNotBlank()) {
                submitReview()
            }
        }

        findViewById<EditText>(ViewIds.text).textChanges().subscribe({
            // Shows the current length against 200, so 37 characters gives "37 / 200".
            findViewById<TextView>(ViewIds.count).text =
                    "${it.length} / 200"
        }, ignoreErrorConsumer)

    }

    /**
     * Trims the text and passes it through removeEmoji, then stops without sending if isBanWord
     * reports a match.
     */
    private fun submitReview() {
        val text = findViewById<EditText>(ViewIds.text).text.toString().trim()
        val safeText = text.removeEmoji()
        if (safeText.isBanWord(dataStore, getString(R.string.common_text_ban_word))) {
            return
        }
        // The dialog opened here is closed by doAfterTerminate, which runs after success and after
        // error alike.
        progressDialogManager.showMessage(R.string.common_loading)
        addDisposable(userInteractor.reviewUser(user.id, safeText)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate { progressDialogManager.dismiss() }
                .subscribe({
                    analytics.trackEvent("user_letter_sent")
                    effectSoundsManager.play(SoundPlayer.SoundEffect.SendLetter)
                    // The result is set only when the alert's single succeeds; its errors go to
                    // ignoreErrorConsumer, which leaves the screen open.
                    AlertConfig(this,
                            getString(R.string.review_alert_title),
                            getString(R.string.review_alert_description, user.nickname),
                            getString(R.string.common_ok),
                            null)
                            .asSingle()
                            .subscribe({
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }, ignoreErrorConsumer)

                }, {
                    showErrorDialog(it, ErrorAction.Review)
                }))
    }

    companion object {

        private const val EXTRA_USER = "user"
        private const val EXTRA_REVIEW_TEXT = "review_text"

        /**
         * reviewText defaults to empty, which leaves the text box empty in onCreate.
         */
        fun createIntent(context: Context, user: User, reviewText: String = ""): Intent {
            return Intent(context, CreateUserReviewActivity::class.java)
                    .putExtra(EXTRA_REVIEW_TEXT, reviewText)
                    .putExtra(EXTRA_USER, user.toJson())
        }

        fun start(context: Context, user: User, reviewText: String = "") {
            context.startActivity(createIntent(context, user, reviewText))
        }
    }
}
