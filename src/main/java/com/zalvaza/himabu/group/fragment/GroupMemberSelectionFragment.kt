/*
 * Lets the user pick members of one group from a cursor-paged member search. onCreate marks the
 * current user and any "exclude" ids through setSelectedUserIds, then reads the group id and
 * multi-select flag. setSearchText stores new text and calls refresh(false), and each loadPage
 * searches with that text and the current nextCursor. createAdapter and createSelectAdapter both
 * return the one adapter made lazily by MemberSelectionAdapterFactory.
 */
package com.zalvaza.himabu.group.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.base.fragment.BaseUserSelectionFragment
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.userlist.UserSelectionAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GroupMemberSelectionFragment : BaseUserSelectionFragment() {

    /**
     * Stays 0 until onCreate reads "group_id", and Bundle.getLong also gives 0 when that key is
     * missing.
     */
    private var groupId: Long = 0
    internal var isMultiSelect = false
    private var searchText: String? = null
    /**
     * Lazy, so the factory runs on first use rather than during construction of the fragment.
     */
    private val adapterDelegate by lazy(MemberSelectionAdapterFactory(this))

    // The paging cursor: the id of the first user of the last page.
    internal var nextCursor: Long?
        get() = getLastKey()
        set(value) = setLastKey(value)

    /**
     * Exposes filterUnselected to the other classes of this package.
     */
    internal fun filterExcluded(users: List<User>): List<User> = filterUnselected(users)

    public override fun createAdapter(): RecyclerView.Adapter<*> {
        return createSelectAdapter()
    }

    fun setSearchText(searchText: String) {
        this.searchText = searchText
        refresh(false)
    }

    override fun loadPage(page: Int) {
        val disposable = apiClient.api.searchGroupMembers(
            groupId, nextCursor,
            searchText ?: ""
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally(ReloadMemberSelectionRunnable(this))
            .subscribe(GroupUsersConsumer(this, page), SilentErrorConsumer)
        addDisposable(disposable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        account.currentUser?.let {
            // When both apply, setSelectedUserIds runs twice: first with the current user, then
            // with the exclude array.
            setSelectedUserIds(longArrayOf(it.id))
        }
        arguments?.let {
            groupId = it.getLong("group_id")
        }
        arguments?.getLongArray("exclude")?.let {
            setSelectedUserIds(it)
        }
        arguments?.let {
            isMultiSelect = it.getBoolean("arg_multi", false)
        }
    }

    public override fun createSelectAdapter(): UserSelectionAdapter {
        return adapterDelegate
    }

    companion object {
        fun newInstance(
            groupId: Long,
            selectedUserIds: List<Long>? = null,
            multiSelect: Boolean = false
        ): GroupMemberSelectionFragment {
            val fragment = GroupMemberSelectionFragment()
            val args = Bundle().apply {
                putLong("group_id", groupId)
                putBoolean("arg_multi", multiSelect)
                selectedUserIds?.let {
                    // Copies the list into a LongArray for the bundle. For example, [3, 9] becomes
                    // longArrayOf(3, 9); a null list stores no "exclude" key, so onCreate skips
                    // that step.
                    val excludeArray = LongArray(selectedUserIds.size)
                    for (i in selectedUserIds.indices) {
                        excludeArray[i] = selectedUserIds[i]
                    }
                    putLongArray("exclude", excludeArray)
                }
            }
            fragment.arguments = args
            return fragment
        }
    }
}
