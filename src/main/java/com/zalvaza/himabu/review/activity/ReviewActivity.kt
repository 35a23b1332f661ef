/*
 * Shows a list of reviews in a ReviewFragment whose list type is chosen from the intent extras. It
 * also offers a button that opens CreateUserReviewActivity for the shown user. The title and the
 * button's visibility depend on whether the screen lists pending reviews and whether the shown
 * user is the signed-in account.
 */
package com.zalvaza.himabu.review.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.extension.runWithUser
import com.zalvaza.himabu.model.Review
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.review.fragment.ReviewFragment
import com.zalvaza.himabu.util.AppUtils
import jp.bralevio.android.utils.view.onThrottledClick

class ReviewActivity : BaseActivity() {

    private var user: User? = null
    private var review: Review? = null
    private var pending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review)
        setTitle(R.string.review_review)

        // createIntent sets only this extra, so screens opened through it have no user or review.
        pending = intent.getBooleanExtra(EXTRA_PENDING, false)

        val userJson = intent.getStringExtra(EXTRA_USER)
        if (userJson != null) {
            user = AppUtils.fromJsonWithRealm(userJson, User::class.java)
            title = getString(R.string.review_to, user?.nickname)
        }

        val reviewJson = intent.getStringExtra(EXTRA_REVIEW)
        if (reviewJson != null) {
            review = AppUtils.fromJsonWithRealm(reviewJson, Review::class.java)
        }

        // List type handed to ReviewFragment
        val type = when {
            // A parsed review wins over pending, so with both the type is 1; with neither it is 0.
            review != null -> 1
            pending -> 2
            else -> 0
        }

        supportFragmentManager.beginTransaction()
                .replace(R.id.container, ReviewFragment.newInstance(user, type, review))
                .commit()

        if (!pending) {
            findViewById<FloatingActionButton>(ViewIds.fab).onThrottledClick {
                // Does nothing when no user was passed; otherwise the start call is handed to
                // runWithUser.
                user?.let {
                    runWithUser { CreateUserReviewActivity.start(this@ReviewActivity, it) }
                }
            }
        } else {
            // Replaces both the default title and the per-user title set above.
            setTitle(R.string.review_unaccepted_title)
            findViewById<FloatingActionButton>(ViewIds.fab).visibility = View.GONE
        }

        val account = this.account.currentUser
        val revieweeUser = user
        // Hides the button when the shown user is the signed-in account, even if the click handler
        // was set up above.
        if (account != null && revieweeUser != null && account.id == revieweeUser.id) {
            findViewById<FloatingActionButton>(ViewIds.fab).visibility = View.GONE
        }
    }

    companion object {

        private const val EXTRA_USER = "extra_user"
        private const val EXTRA_REVIEW = "extra_review"
        private const val EXTRA_PENDING = "extra_pending"

        fun createIntent(context: Context, pending: Boolean): Intent {
            return Intent(context, ReviewActivity::class.java)
                    .putExtra(EXTRA_PENDING, pending)
        }

    }
}
