/*
 * Shows pending follow requests as a paged list and lets the user accept or reject each one. Pages
 * load through loadPage, which passes the results and page number to FollowRequestUsersConsumer.
 * accept and reject first record a per-user flag in userAcceptRejectFlags and then call the
 * follow-request action endpoint. Every assignment to that map redraws the adapter through
 * UserFlagsProperty. The flag decides both the action button state and what onActionClick does:
 * true follows, false runs blockUser, and a missing flag does nothing.
 */
package com.zalvaza.himabu.follow.fragment

import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.userlist2.ActionButtonHolder
import com.zalvaza.himabu.model.realm.User
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.ItemAdapter

class FollowRequestFragment : BaseListFragment() {
    companion object Factory {
        /**
         * Arguments are set to an empty bundle, and nothing in this class reads them.
         */
        fun create(): FollowRequestFragment {
            val fragment = FollowRequestFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override val emptyIconRes: Int
        get() = R.drawable.img_empty_request

    override val emptyTitle: String
        get() = getString(R.string.follow_request_empty_title)

    /**
     * The fragment builds this adapter once, and createAdapter returns this same object, so
     * UserFlagsProperty's redraw reaches the list on screen.
     */
    private val adapter = ItemAdapter(FollowRequestAdapterFactory(this))

    /**
     * Maps each answered user to true if accepted or false if rejected, and pending users are
     * absent. Each += builds a new map and assigns it, which fires the delegate's change callback.
     */
    internal var userAcceptRejectFlags: Map<User, Boolean> by UserFlagsProperty(mapOf(), mapOf(), this)

    override fun loadPage(page: Int) {
        // The request is cursored by the stored last key, and page is only passed on to the
        // consumer. doFinally ends the loading state on both success and error.
        addDisposable(apiClient.api.getUserFollowRequest(getLastKey())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally { onComplete() }
                .subscribe(FollowRequestUsersConsumer(this, page), RequestLoadErrorIgnorer))
    }

    public override fun createAdapter(): ItemAdapter {
        return adapter
    }

    private fun followUser(user: User) {
        addDisposable(profile.follow(requireContext(), user)
                .subscribe(FollowRequestAdapterRefresher(this), RemoveErrorIgnorer))
    }

    internal fun reject(user: User) {
        // The flag is set before the request so the row redraws at once. The flag is not rolled
        // back here if the request fails.
        userAcceptRejectFlags += user to false
        addDisposable(apiClient.api.takeActionFollowRequest(user.id, "reject")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(FollowRequestDeniedConsumer(this), DenyErrorIgnorer))
    }

    private fun unfollowUser(user: User) {
        addDisposable(profile.blockUser(requireContext(), progressDialogManager, user)
                .subscribe(FollowRequestDoneConsumer(this), FollowRequestErrorConsumer(this)))
    }

    /**
     * Returns null for a pending user. An accepted user gets FollowState.fromUser, and a rejected
     * user always gets Block.
     */
    internal fun getUserActionButtonType(user: User): ActionButtonHolder.FollowState? {
        return userAcceptRejectFlags[user]?.let {
            if(it) ActionButtonHolder.FollowState.fromUser(user) else ActionButtonHolder.FollowState.Block
        }
    }

    internal fun onActionClick(user: User) {
        // Clicks are dropped while the shared timer reports throttling, so quick repeat taps do
        // not start duplicate requests.
        if(getTimer().isThrottled()) return
        val following = userAcceptRejectFlags[user]
        when(following) {
            true -> followUser(user)
            false -> unfollowUser(user)
            null -> {}
        }
    }

    internal fun accept(user: User) {
        // As in reject, the flag is set first, so the adapter redraws before the server answers.
        userAcceptRejectFlags += user to true
        // On success this only records an analytics event. The empty error handler swallows
        // failures and leaves the true flag in place.
        addDisposable(apiClient.api.takeActionFollowRequest(user.id, "accept")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ analytics.trackEvent("user_follow_request_accepted") },{}))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
