/*
 * Shows a paged list of reviews in a RecyclerView, in a mode chosen by the integer type passed in
 * the arguments. newInstance writes the target user, type, an optional single review and several
 * flags into the argument Bundle, and onCreate reads them back into fields. The lazily built
 * adapter reads those fields the first time it is accessed. loadPage then fetches pages keyed by
 * the last review id. Approve, reject, reply and edit actions call the API or open
 * CreateUserReviewActivity, and a refresh follows when those screens report back.
 */
package com.zalvaza.himabu.review.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.extension.runIfLoggedIn
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.model.Review
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.ActivityRequest.REVIEW_CREATE
import com.zalvaza.himabu.navigation.ActivityRequest.REVIEW_DELETE
import com.zalvaza.himabu.repository.UserRepository2
import com.zalvaza.himabu.review.activity.CreateUserReviewActivity
import com.zalvaza.himabu.review.activity.ReviewManagementActivity
import com.zalvaza.himabu.review.adapter.ReviewAdapter
import com.zalvaza.himabu.util.AppUtils
import com.zalvaza.himabu.util.addItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.AlertConfig

class ReviewFragment : BaseListFragment() {
    /**
     * Lazy, so user, type and review are read only once, at first access; onCreate must set them
     * before anything touches the adapter. Example: type 0 on the viewer's own profile gives
     * canReply false, canUserReview true and canDelete true, while type 3 turns both canUserReview
     * and canDelete off.
     */
    private val adapter: ReviewAdapter by lazy {
        val currentUser = account.currentUser
        val isOwnReviews = user != null && currentUser != null && user!!.id == currentUser.id
        val canReply = type == 2
        val canUserReview = (canReply || isOwnReviews) && type != 3
        val canDelete = isOwnReviews && type != 3

        ReviewAdapter(
                currentUser,
                canReply,
                canUserReview,
                canDelete,
                type == 3,
                review != null,
                arguments!!.getBoolean("should_show_unapproved", false),
                arguments!!.getBoolean("should_show_ads", false),
                { review -> updateApproval(review, true) },
                this::onReviewDelete,
                { user -> navigator.openProfileOfUser(user) },
                this::onReplyClick,
                this::onEditClick,
                this::showAllReviews,
                this::onUnapprovedReviewsButtonClick
        )
    }
    /**
     * When non-null, the list shows only this review and loadPage fetches nothing until
     * showAllReviews clears it.
     */
    private var review: Review? = null

    override val emptyIconRes: Int
        get() = R.drawable.img_empty_review

    override val emptyTitle: String
        get() = getString(if (type == 3) R.string.review_empty_self_title else R.string.review_empty_title)

    override val emptyMessage: String
        get() = getString(if (type == 3) R.string.review_empty_self_description else R.string.review_empty_description)

    override val dividers: List<RecyclerView.ItemDecoration> = emptyList()

    private fun onUnapprovedReviewsButtonClick() {
        navigator.openReview(true)
    }

    private fun showAllReviews() {
        // Clearing review lets the next loadPage go past its single-review early return and hit
        // the API.
        review = null
        adapter.setShowFooter(false)
        adapter.notifyDataSetChanged()
        refresh(false)
    }

    /**
     * Drops any review whose reviewer or user is null, so the adapter only receives reviews with
     * both set.
     */
    private fun filterValidReviews(list: List<Review>): List<Review> {
        val filteredList = ArrayList<Review>()

        for (review in list) {
            if (review.reviewer == null || review.user == null)
                continue
            filteredList.add(review)
        }

        return filteredList
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A delete result refreshes whatever the result code, but a create or edit result
        // refreshes only on RESULT_OK.
        if (requestCode == REVIEW_DELETE.requestCode || (requestCode == REVIEW_CREATE.requestCode && resultCode == Activity.RESULT_OK)) {
            refresh(false)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both objects arrive as JSON strings and are parsed with fromJsonWithRealm. A missing key
        // leaves the field null.
        arguments?.getString("arg_user")?.let {
            user = AppUtils.fromJsonWithRealm(it, User::class.java)
        }
        arguments?.getString("arg_review")?.let {
            review = AppUtils.fromJsonWithRealm(it, Review::class.java)
        }

        arguments?.let {
            setSwipeEnabled(it.getBoolean("refresh_enable", true))
        }

        arguments?.let {
            // Type defaults to 0 when absent. It is set before the review?.let block below, which
            // is the first adapter access here, so the lazy flags see the right mode.
            type = it.getInt("arg_type", 0)
        }

        // The deletion-edit menu item appears only for type 0 hosted in ReviewManagementActivity.
        if (type == 0 && activity is ReviewManagementActivity) {
            setHasOptionsMenu(true)
        }

        review?.let {
            adapter.addItems(listOf(it))
        }
    }

    private var user: User? = null

    private var type: Int = 0

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.addItem(getString(R.string.review_deletion_edit), MenuItem.SHOW_AS_ACTION_ALWAYS) {
            navigator.openReviewDeletionForResult(REVIEW_DELETE)
        }
    }

    override fun loadPage(page: Int) {
        val currentUser = account.currentUser
        // Types 3 and 2 always load for the logged-in user, while other types use the user from
        // the arguments.
        val targetUser = if (type == 3 || type == 2) currentUser else user

        // With no target user, or in single-review mode, onComplete ends the load without a
        // request.
        if (targetUser == null) {
            onComplete()
            return
        }

        if (review != null) {
            onComplete()
            return
        }

        addDisposable(
                (if (type == 3) apiClient.api.getMyReviews(getLastKey())
                else apiClient.api.getUserReviews(targetUser.id, getLastKey(), type == 2))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doFinally { this.onComplete() }
                        .subscribe({ response ->
                            val list = response.reviews
                            // The cursor comes from the unfiltered response, so reviews later
                            // dropped by filterValidReviews still move paging forward.
                            val last = list.lastOrNull()

                            // An empty page keeps the previous key rather than resetting it.
                            setLastKey(last?.id ?: getLastKey())

                            // Only page 0 clears the list, so later pages append.
                            if (page == 0) {
                                adapter.clearItems()
                            }

                            adapter.addItems(filterValidReviews(list))

                            // The count comes from the cached current user, which updateApproval
                            // refreshes through refreshUser after each status change.
                            val unapprovedCount = currentUser?.unapprovedReviewsCount ?: 0
                            adapter.unapprovedReviewsCount = unapprovedCount

                            adapter.notifyDataSetChanged()
                        }, {})
        )
    }

    /**
     * Asks for confirmation first. filter passes only a true answer, so "no" or a dismissed dialog
     * does nothing.
     */
    private fun onReviewDelete(deletingReview: Review) {
        addDisposable(
                AlertConfig(requireContext(), 0, R.string.review_alert_delete_user_review, R.string.common_yes, R.string.common_no)
                        .asSingle()
                        .filter { it }
                        .subscribe({
                            // Deleting here means sending the "reject" status for this review.
                            updateApproval(deletingReview, false)
                        }, {})
        )
    }

    /**
     * Sends "approve" or "reject" for one review id, then chains a refresh of the current user so
     * counts reflect the change before ReviewAcceptHandler runs.
     */
    private fun updateApproval(deleteReview: Review, shouldApprove: Boolean) {
        val status = if (shouldApprove) "approve" else "reject"

        addDisposable(
                apiClient.api.updateReviews(status, listOf(deleteReview.id))
                        .flatMap { apiClient.users.refreshUser() }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ReviewAcceptHandler(this, deleteReview, shouldApprove), IgnoreErrorConsumer2)
        )
    }

    private fun onReplyClick(targetUser: User) {
        runIfLoggedIn {
            startActivityForResult(CreateUserReviewActivity.createIntent(
                    requireContext(),
                    targetUser
            ), REVIEW_CREATE.requestCode)
        }
    }

    private fun onEditClick(reviewToEdit: Review) {
        // A review without a user can't be edited, so the tap is ignored. Otherwise the existing
        // comment is passed along to prefill the form.
        val user = reviewToEdit.user
        if (user != null) {
            val intent = CreateUserReviewActivity.createIntent(requireContext(), user, reviewToEdit.comment)
            startActivityForResult(intent, REVIEW_CREATE.requestCode)
        }
    }

    /**
     * Returns the same lazy instance that onCreate may already have filled with the single review.
     */
    public override fun createAdapter() = adapter

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * @param user 投稿の対象のユーザー
         * @return 投稿対象のユーザーが指定されたFragment
         */
        fun newInstance(user: User?, type: Int, review: Review? = null, refreshEnable: Boolean = true, showUnapprovedReview: Boolean = false, showAds: Boolean = false): ReviewFragment {
            // Null user or review leaves its key out, which onCreate reads as null. The three
            // booleans are always written, with their defaults.
            val fragment = ReviewFragment()
            val args = Bundle()
            user?.let {
                args.putString("arg_user", it.toJson())
            }
            args.putInt("arg_type", type)
            review?.let {
                args.putString("arg_review", it.toJson())
            }
            args.putBoolean("refresh_enable", refreshEnable)
            args.putBoolean("should_show_unapproved", showUnapprovedReview)
            args.putBoolean("should_show_ads", showAds)
            fragment.arguments = args
            return fragment
        }
    }
}
