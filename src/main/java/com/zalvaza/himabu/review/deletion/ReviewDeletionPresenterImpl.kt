/*
 * Loads the current user's reviews page by page, using the id of the last review received as a
 * cursor, and deletes selected reviews. Each request runs on the io scheduler, its results come
 * back on the main thread, and it is handed to the view as a disposable. A successful delete
 * clears the selection, reloads from page 0 and shows a confirmation.
 */
package com.zalvaza.himabu.review.deletion

import android.view.View
import com.zalvaza.himabu.R
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import com.zalvaza.himabu.api.response.GetUserReviewsResponse
import com.zalvaza.himabu.repository.UserRepository2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class ReviewDeletionPresenterImpl(private val account: SessionManager, private val api: HimabuApi, private val userInteractor: UserRepository2, private val view: ReviewDeletionView) :
        ReviewDeletionPresenter {

    /**
     * Null means the next request starts from the newest reviews. After each non-empty page, it
     * holds the id of that page's last review.
     */
    private var lastReviewId: Long? = null

    override fun onProgress(page: Int) {
        val user = account.currentUser
        // With no signed-in user, the loading state still ends but nothing is requested.
        if (user == null) {
            view.onComplete()
            return
        }
        // Page 0 resets the cursor so that a reload starts from the beginning again.
        if (page == 0) {
            lastReviewId = null
        }

        // doFinally calls onComplete on the view after either success or error.
        val subscribe = api.getUserReviews(user.id, lastReviewId, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(Action { view.onComplete() })
                .subscribe(Consumer<GetUserReviewsResponse> {
                    val reviews = it.reviews
                    // The last loaded review is the paging cursor for the next page
                    reviews.lastOrNull()?.also { review ->
                        lastReviewId = review.id
                    }

                    // If a page comes back empty, lastReviewId stays as it was, and appendReviews
                    // adds nothing.
                    if(page == 0){
                        view.showReviews(reviews)
                    }else{
                        view.appendReviews(reviews)
                    }
                }, Consumer<Throwable> { view.onError(it) })

        view.addDisposable(subscribe)
    }

    /**
     * Called by the adapter each time a row is checked or unchecked, and also when the selection
     * is cleared.
     */
    fun onSelectedItemsChange(itemIds: List<Long>){
        view.setSelectedIds(itemIds)
        view.updateDeleteItem()
    }

    fun deleteReviews(relatedView: View, itemIds: List<Long>){

        // Rejects the given reviews, then refreshes the user. The success block runs only after
        // both steps succeed, and a failure in either one goes to onError.
        val subscribe = api.updateReviews("reject", itemIds)
                .flatMap(Function { _: EmptyResponse -> userInteractor.refreshUser() })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer<GetUserResponse> {
                    // Clears the selection before reloading, so the rows rebound by page 0 show no
                    // checks and the menu item goes back to disabled.
                    view.clearSelection()
                    onProgress(0)
                    view.showMessage(relatedView.resources.getString(R.string.review_deletion_deleted))
                }, Consumer<Throwable> { view.onError(it) })

        view.addDisposable(subscribe)
    }
}
