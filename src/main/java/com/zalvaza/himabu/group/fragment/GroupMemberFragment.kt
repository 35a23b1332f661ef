/*
 * Lists a group's members, paging either by keyword search with a cursor or by page number.
 * newInstance packs the group and flags into arguments, and onCreate reads them back and
 * configures the one adapter. onViewCreated then starts the first fetch, which leads to loadPage.
 * Follow and ban requests are subscribed here, and every subscription is registered with
 * addDisposable.
 */
package com.zalvaza.himabu.group.fragment

import android.os.Bundle
import android.view.View
import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.extension.realmFromJson
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.group.activity.GroupActivity
import com.zalvaza.himabu.groupinfo.adapter.GroupMembersAdapter
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.userholder.UserViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.AlertConfig

class GroupMemberFragment : BaseListFragment() {

    /**
     * Built once with the fragment; createAdapter returns this same instance, so the settings made
     * in onCreate apply to the shown list.
     */
    private val adapter = GroupMembersAdapter(
        MemberProfileClickFunction(this), ToggleFollowFunction(this),
        BanUserReference(this), MemberGroupClickFunction(this)
    )
    /**
     * Assigned in onCreate only when a "group" argument exists; newInstance always supplies one,
     * and without it reading group.owner in onCreate throws UninitializedPropertyAccessException.
     */
    internal lateinit var group: Group
    private var showRecent = false
    private var showGroupItem = false
    private var searchKeyword: String? = null
    /**
     * Always false, so refreshOnResume is always false for this list.
     */
    private val showEmptyState = false
    private val emptyImageRes = R.drawable.img_preset_notfound

    // The paging cursor of a keyword search: the id of the last user found.
    internal var nextCursor: Long?
        get() = getLastKey()
        set(value) = setLastKey(value)

    internal fun onGroupClick(group: Group) {
        GroupActivity.start(requireContext(), group.id)
    }

    public override fun createAdapter(): GroupMembersAdapter {
        return adapter
    }

    override val emptyMessage: String
        get() = getString(R.string.common_empty_description)

    override val emptyIconRes: Int
        get() = emptyImageRes

    override val emptyTitle: String
        get() = getString(R.string.common_empty_title)

    override val refreshOnResume: Boolean
        get() = showEmptyState

    internal fun toggleFollow(user: User, vh: UserViewHolder) {
        // The follow result goes to a FollowSuccessConsumer holding the row's view holder and
        // user, and errors go to ErrorIgnoringConsumer.
        val disposable = profile.follow(requireContext(), user).subscribe(
            FollowSuccessConsumer(vh, user),
            ErrorIgnoringConsumer
        )
        addDisposable(disposable)
    }

    internal fun showBanDialog(user: User) {
        // Only values that pass BooleanIdentityPredicate reach BanUserMapper. Because of the io
        // observeOn before it, that mapper runs on an io thread, and ReloadListConsumer then runs
        // on the main thread.
        val disposable = AlertConfig(
            requireContext(), 0, R.string.group_alert_ban,
            R.string.group_alert_button_ban, R.string.common_cancel
        )
            .asSingle()
            .filter(BooleanIdentityPredicate)
            .observeOn(Schedulers.io())
            .flatMap(BanUserMapper(this, user))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ReloadListConsumer(this), ErrorIgnoringConsumer)
        addDisposable(disposable)
    }

    /**
     * A keyword search pages by nextCursor; the member list pages by page number.
     */
    override fun loadPage(page: Int) {
        // searchKeyword is set only in onCreate, so one fragment instance always takes the same
        // one of the two paging paths.
        if (searchKeyword != null) {
            // subscribeOn affects upstream wherever it sits, so the request runs on io while
            // results arrive on the main thread. doFinally runs after success, error or disposal.
            val disposable = apiClient.api.searchGroupMembers(group.id, nextCursor, searchKeyword!!)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(ReloadMembersAction(this))
                .subscribe(
                    GroupUsersLoadedConsumer(this, page),
                    SilentErrorConsumerB
                )
            addDisposable(disposable)
            // Stops the page-number request below from also being sent for a keyword search.
            return
        }

        val disposable = apiClient.api.getGroupMembers(group.id, page)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally(ReloadMembersCompleteAction(this))
            .subscribe(
                UsersLoadedConsumer(this, page),
                SilentErrorConsumerC
            )
        addDisposable(disposable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getString("group")?.let {
            group = Group().realmFromJson(it)
        }
        arguments?.let { showRecent = it.getBoolean("show_recent") }
        arguments?.let { showGroupItem = it.getBoolean("show_group_item") }
        arguments?.getString("search_keyword")?.let { searchKeyword = it }

        // If the current user is the owner, swiping is on. For example, with current user 5 and
        // owner 7, swiping is on only if isUserModerator(5) is true.
        val selectedUser = account.currentUser
        // With no current user or no owner, swipeEnabled is not set and the adapter's own
        // setting stays.
        if (selectedUser != null && group.owner != null) {
            // The owner and moderators may swipe members
            var swipeEnable = true
            if (selectedUser.id != group.owner!!.id) {
                swipeEnable = group.isUserModerator(selectedUser.id)
            }
            adapter.swipeEnabled = swipeEnable
        }
        // These are set even when no user is signed in, so selectedUser may be null here.
        adapter.selectedUser = selectedUser
        adapter.group = group
        adapter.showDetail = showGroupItem
        // In recent mode the adapter gets the group's members list and hides the owner.
        if (showRecent) {
            adapter.recentMembers = group.members
            adapter.showOwner = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fetching starts only once the view exists, so loaded pages have a list to go into.
        fetchPage()
    }

    companion object {
        fun newInstance(
            group: Group, showRecent: Boolean, showGroupItem: Boolean,
            searchKeyword: String?
        ): GroupMemberFragment {
            val fragment = GroupMemberFragment()
            val args = Bundle()
            args.putString("group", group.toJson())
            args.putBoolean("show_recent", showRecent)
            args.putBoolean("show_group_item", showGroupItem)
            // A null keyword is stored as null, so onCreate leaves searchKeyword null and the
            // member list pages by page number.
            args.putString("search_keyword", searchKeyword)
            fragment.arguments = args
            return fragment
        }
    }
}
