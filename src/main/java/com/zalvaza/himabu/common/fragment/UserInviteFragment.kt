/*
 * Lists the users the current user follows, in pages, so that some can be picked, with an optional
 * text filter. At creation, the IDs from the "exclude" argument go to setSelectedUserIds. search
 * stores the query and calls the base class's refresh(false). loadPage, an override of the base
 * class, requests one page of followings starting from the stored last key. It then replaces or
 * extends the adapter's items and passes them through filterUnselected.
 */
package com.zalvaza.himabu.common.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.request.SearchUsersRequest
import com.zalvaza.himabu.base.fragment.BaseUserSelectionFragment
import com.zalvaza.himabu.model.SearchCriteria
import com.zalvaza.himabu.userlist.UserSelectionAdapter

class UserInviteFragment : BaseUserSelectionFragment() {
    /**
     * Kept between page loads, so every later page sends the same query.
     */
    private var searchText: String? = null

    override fun createAdapter(): RecyclerView.Adapter<*> = createSelectAdapter()

    private val selectAdapter by lazy { UserSelectionAdapter(account.currentUser) }

    override fun createSelectAdapter() = selectAdapter

    override val emptyMessage: String
        get() = getString(R.string.invite_empty_description)

    override val emptyIconRes: Int
        get() = R.drawable.img_empty_friend

    override val emptyTitle: String
        get() = getString(R.string.invite_empty_title)

    /** Performs search query */
    fun search(searchText: String) {
        this.searchText = searchText
        refresh(false)
    }

    /** Loads page for displaying */
    override fun loadPage(page: Int) {
        // Throws when no user is signed in, before any request is sent.
        val userId = account.currentUser?.id ?: throw NullPointerException()
        // With no query the criteria is null, so the request carries no text filter.
        val criteria = searchText?.run(::SearchCriteria)
        val body = SearchUsersRequest(criteria)
        addDisposable(
                apiClient.api.getUserFollowings(userId, getLastKey(), body)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doFinally {
                    onComplete()
                }
                .subscribe(
                        { response ->
                            val users = response.users
                            // Keeps the old key when the response has no lastFollowId, so the next
                            // page asks from the same point.
                            setLastKey(response.lastFollowId ?: getLastKey())
                            // Page 0 replaces the list and later pages append to it. For example,
                            // 20 shown plus 20 fetched gives 40 before filtering.
                            val items = if (page == 0) users else createSelectAdapter().items + users
                            createSelectAdapter().items = filterUnselected(items)
                            createSelectAdapter().notifyDataSetChanged()
                        },
                        { }
                )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key give null, which is passed on as is.
        setSelectedUserIds(arguments?.getLongArray(UserInviteFragment.Companion.ARG_EXCLUDE))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_EXCLUDE = "exclude"

        /** Creates a new instance of the [UserInviteFragment] */
        fun newInstance(excludeIds: LongArray?) = UserInviteFragment().apply {
            // Stored under the key that onCreate reads. A null array is stored as null.
            val args = Bundle()
            args.putLongArray(ARG_EXCLUDE, excludeIds)
            arguments = args
        }
    }
}
