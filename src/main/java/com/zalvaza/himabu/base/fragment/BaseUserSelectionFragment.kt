/*
 * Base for screens where users are picked from a list. A subclass supplies the selection adapter,
 * and onViewCreated wires its callback, turns off pull-to-refresh and starts the first load.
 * setUsers and getSelectedUsers find the adapter in the recycleView RecyclerView and cast it to
 * UserSelectionAdapter, so that view must hold one.
 */
package com.zalvaza.himabu.base.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalvaza.himabu.R
import com.zalvaza.himabu.userlist.UserSelectionAdapter
import com.zalvaza.himabu.model.realm.User

abstract class BaseUserSelectionFragment : BaseListFragment() {

    interface UserSelectionListener {
        fun onUsersSelected(users: List<User>?)
    }

    private var multiSelectEnabled = false

    override val refreshOnResume get() = multiSelectEnabled

    fun getSelectedUsers(): List<User> {
        // Before the view exists or after it is destroyed, this returns an empty list instead of
        // failing.
        val view = view ?: return emptyList()
        val adapter = view.findViewById<RecyclerView>(R.id.recycleView).adapter as UserSelectionAdapter
        return adapter.selectedUsers
    }

    private var selectedUserIds: LongArray? = null
    /**
     * Null turns filtering off; with ids [3], users 1, 3 and 5 filter down to 1 and 5.
     */
    protected fun setSelectedUserIds(ls: LongArray?) {
        selectedUserIds = ls
    }

    // Drops users whose id is already in the selected set.
    protected fun filterUnselected(src: List<User>): List<User> =
            selectedUserIds?.let { ls -> src.filter { !ls.contains(it.id) } } ?: src

    protected abstract fun createSelectAdapter(): UserSelectionAdapter

    fun setUsers(users: List<User>) {
        // requireView throws when there is no view. The whole item list is replaced and redrawn.
        val adapter = requireView().findViewById<RecyclerView>(R.id.recycleView).adapter as UserSelectionAdapter
        adapter.items = users
        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each safe cast skips a host that lacks the listener, and every host that has it is
        // notified in this order.
        createSelectAdapter().onSelectionChanged = { users ->
            (context as? UserSelectionListener)?.onUsersSelected(users)
            (parentFragment as? UserSelectionListener)?.onUsersSelected(users)
            (targetFragment as? UserSelectionListener)?.onUsersSelected(users)
        }
        view.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isEnabled = false
        refresh(false)
    }
}
