/*
 * SearchPresenter loads recommended users and follows them in bulk. API calls run on the io
 * scheduler, results are delivered on the main thread, and each subscription is handed to the
 * view. followAllPending reads recommendedUsers, an internal, settable list. A successful
 * follow-all hides the view's loading state and sets prefs.followedAllRecommendedUsers, which
 * isFollowAllEnabled then reports.
 */
package com.zalvaza.himabu.search

import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.model.realm.User
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchPresenter(internal val view: SearchUserView,
                      private val prefs: AppPreferences,
                      private val api: HimabuApi): SearchObserver {
    internal var recommendedUsers: List<User> = listOf()

    override fun isFollowAllEnabled(): Boolean = prefs.followedAllRecommendedUsers

    override fun followAllPending() {
        // Only users that are neither followed nor pending, at most 50 of them
        val userIds = recommendedUsers.filter { !it.followPending && !it.following }
                .take(50).map { it.id }
        // When nothing is left to follow, the success path runs at once with no request, so the
        // preference is still set and loading is hidden.
        if (userIds.isEmpty()) {
            onSuccessfullyFollowed()
        } else {
            // ignoreElement discards the response body, so only completion or an error matters; an
            // error goes to view.showError and leaves the preference unchanged.
            val followDisposable = api.followUsers(userIds)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .ignoreElement()
                    .subscribe(::onSuccessfullyFollowed, view::showError)
            view.addDisposable(followDisposable)
        }
    }

    private fun onSuccessfullyFollowed() {
        view.hideLoading()
        prefs.followedAllRecommendedUsers = true
    }

    override fun loadRecommendedUsers() {
        val disposable = api.getRecommendedUsers()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnComplete(SearchCompleteAction(this))
                .subscribe(SearchUsersSuccessConsumer(this), IgnoreErrorConsumer)
        // The view holds the subscription, so its lifetime follows the view rather than this
        // presenter.
        view.addDisposable(disposable)
    }
}
