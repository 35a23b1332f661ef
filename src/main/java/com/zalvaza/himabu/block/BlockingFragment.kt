/*
 * Shows the blocked-user list page by page, optionally filtered by a keyword from the arguments,
 * and lets each row unblock its user. loadPage asks for the page after the lastId cursor, then
 * stores the returned cursor. It appends the page's users to the adapter, or replaces the
 * adapter's items on page 0. Page 0 also writes the blocked count and limit into the activity
 * title. A successful unblock reloads the list through refresh(false).
 */
package com.zalvaza.himabu.block

import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.request.SearchUsersRequest
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.model.SearchCriteria
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.listitems.UserActionItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.ItemAdapter

class BlockingFragment : BaseListFragment() {
    companion object BlockingFragmentFactory {
        fun newInstance(searchKeyword: String?) = BlockingFragment().apply {
            arguments = Bundle().apply {
                putString("search_keyword", searchKeyword)
            }
        }
    }

    private var searchKeyword: String? = null

    /**
     * Limit shown in the title; it stays 1000 unless the current user has a non-zero
     * blockingLimit.
     */
    private var blockingLimit = 1000

    /**
     * The paging cursor of the blocked-user list, kept in BaseListFragment's key so that a load of
     * page 0 starts again from the top.
     */
    private var lastId: Long?
        get() = getLastKey()
        set(value) = setLastKey(value)

    /**
     * Each row is a UserActionItem whose button state is always Unblock and whose click goes to
     * unblock.
     */
    private val adapter = ItemAdapter({ UserActionItem(account, getActionButtonType = UnblockAction, onActionClick = this::unblock) })

    override val emptyTitle: String
        get() = getString(R.string.blocking_empty_title)
    override val emptyMessage: String
        get() = getString(R.string.blocking_empty_description)
    override val emptyIconRes: Int = R.drawable.img_empty_block

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        searchKeyword = arguments?.getString("search_keyword")

        val user = account.currentUser
        // A null user also passes this check, since null != 0, and falls back to 1000 through the
        // elvis. A limit of 0 skips the assignment, and a limit of 500 gives 500.
        if (user?.blockingLimit != 0) { blockingLimit = user?.blockingLimit ?: 1000 }
    }

    override fun createAdapter(): ItemAdapter = adapter

    override fun loadPage(page: Int) {
        // With no keyword the criteria is null, and SearchUsersRequest receives null.
        val criteria = searchKeyword?.let {
            SearchCriteria(it)
        }
        val request = SearchUsersRequest(criteria)

        addDisposable(
            apiClient.api.getBlockedUsers(lastId, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally {
                    // Runs after success, error or disposal, so the base list's loading state ends
                    // in every case.
                    onComplete()
                }.subscribe({
                    val users = it.users
                    // A response without lastId keeps the previous cursor instead of clearing it.
                    lastId = it.lastId ?: lastId
                    if (page == 0) {
                        (activity as? BlockingActivity)?.title = getString(R.string.blocking_amount, it.blockedCount, blockingLimit)
                    }
                    // Page 0 replaces the items, and later pages are appended: 20 shown plus 20
                    // loaded on page 1 gives 40.
                    createAdapter().items = if (page != 0) createAdapter().items + users else users
                }, {
                })
        )

    }

    /** Loads the list again from its first page, without the pull-to-refresh sound. */
    private fun reload() = refresh(false)

    /**
     * Unblocks the row's user. Only after the call succeeds does it reload from the first page,
     * and a failure shows an error dialog instead.
     */
    private fun unblock(user: User) {
        addDisposable(apiClient.users.unblockUser(user.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                reload()
            }, {
                showErrorDialog(it)
            })
        )
    }
}
