/*
 * Loads a paged, optionally keyword-filtered list of users from the followings or the followers
 * endpoint, chosen by listType. Page 0 replaces the adapter's users and later pages append to
 * them. The cursor is kept through getLastKey and setLastKey. onCreate reads the keyword and swipe
 * setting from arguments, and onViewCreated starts the first fetch. Subclasses override
 * createAdapter, so loadPage writes into whichever adapter they supply.
 */
package com.zalvaza.himabu.follow.fragment

import android.os.Bundle
import android.view.View
import com.zalvaza.himabu.R
import com.zalvaza.himabu.adapter.UserListAdapter as UserAdapter
import com.zalvaza.himabu.api.request.SearchUsersRequest
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.model.SearchCriteria
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.userlist.UserListAdapter as SelectableUserAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class FollowingFragment : BaseListFragment() {
    companion object Factory {
        fun create(searchKeyword: String?, refreshEnable: Boolean = true): FollowingFragment {
            val fragment = FollowingFragment()
            val bundle = Bundle()
            bundle.putString("search_keyword", searchKeyword)
            bundle.putBoolean("refresh_enable", refreshEnable)
            fragment.arguments = bundle
            return fragment
        }
    }

    override val emptyMessage: String
        get() = getString(R.string.following_empty_description)

    override val emptyIconRes: Int
        get() = R.drawable.img_empty_friend

    override val emptyTitle: String
        get() = getString(R.string.following_empty_title)

    /**
     * Follows refreshEnabled, which this class only initialises to false.
     */
    override val refreshOnResume: Boolean
        get() = refreshEnabled

    /**
     * 0 loads the current user's followings, and any other value loads the followers of
     * targetUser.
     */
    var listType = 0

    private var refreshEnabled = false

    private var searchKeyword: String? = null

    fun setSearchKeyword(keyword: String?) {
        searchKeyword = keyword
    }

    override fun loadPage(page: Int) {
        val user = account.currentUser
        // With no keyword, the request carries null criteria.
        val searchCriteria = searchKeyword?.let { SearchCriteria(it) }
        val searchUsersRequest = SearchUsersRequest(searchCriteria)
        val request = if(listType == 0) {
            // With no signed-in user there is nothing to query, so loading ends at once and return
            // skips the subscription.
            if(user == null) { onComplete(); return }
            apiClient.api.getUserFollowings(user.id, getLastKey(), searchUsersRequest)
        } else {
            // Falls back to the current user and keeps it, so later pages query the same user.
            if(targetUser == null) { targetUser = user }
            if(targetUser == null) { onComplete(); return}
            apiClient.api.getUserFollowers(targetUser!!.id, getLastKey(), searchUsersRequest)
        }
        // doFinally ends the loading state on both outcomes. The error handler is empty, so a
        // failure leaves the list unchanged.
        addDisposable(request
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally { onComplete() }
                .subscribe({ response ->
                    val users = response.users
                    // When the response has no lastFollowId, the old cursor is kept, so the next
                    // page sends the same cursor again.
                    setLastKey(response.lastFollowId ?: getLastKey())
                    // For example, page 0 with 20 results sets 20 users, and page 1 with 20 more
                    // gives 40.
                    val allUsers = if (page != 0) createAdapter().users + users else users
                    createAdapter().users = allUsers
                }, {}))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        searchKeyword = arguments?.getString("search_keyword")
        // A missing key defaults to true, so swiping stays enabled.
        arguments?.getBoolean("refresh_enable", true)?.let { setSwipeEnabled(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fetchPage()
    }

    /**
     * The second callback runs profile.follow for the given user and passes the view and the user
     * to the success consumer.
     */
    private val adapter: UserAdapter = SelectableUserAdapter(FollowingUserClickHandler(this), { user: User, v ->
        addDisposable(profile.follow(requireContext(), user).subscribe(FollowingUnfollowSuccessConsumer(v, user), UnfollowErrorIgnorer))
    }).apply {
        // The current account user is marked as selected, read once at construction.
        selectedUser = account.currentUser
        selectable = true
    }
    override fun createAdapter(): UserAdapter {
        return adapter
    }

    /**
     * Only read when listType is not 0. It is set from arguments by FollowerFragment or by
     * loadPage's fallback.
     */
    var targetUser: User? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
