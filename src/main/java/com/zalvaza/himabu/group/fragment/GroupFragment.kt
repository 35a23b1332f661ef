/*
 * Lists groups in one of several modes and lets the user join or open a group, view its owner's
 * profile, or open a per-group menu for info and reporting. create packs the mode, an optional
 * category or user and the swipe setting into arguments, and onCreate turns them back into mode,
 * category and user, which loadPage reads to pick the API call. Each page is requested on the io
 * thread and handled on the main thread by the response and error consumers, while the paging
 * cursor is kept in the base class. The menu acts on the group field, and onItemClick does nothing
 * while that field is null.
 */
package com.zalvaza.himabu.group.fragment

import android.content.Intent
import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog
import com.zalvaza.himabu.extension.realmFromJson
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.group.activity.GroupInfoActivity
import com.zalvaza.himabu.group.activity.GroupMemberActivity
import com.zalvaza.himabu.groupinfo.adapter.GroupListAdapter
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.realm.GroupCategory
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.report.ReportActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class GroupFragment : BaseListFragment(), BottomSheetMenuDialog.OnMenuItemClickListener {

    companion object {

        private const val KEY_MODE = "mode"

        private const val KEY_GROUP_CATEGORY = "group_category"

        private const val KEY_USER = "user"

        private const val KEY_REFRESH_ENABLE = "refresh_enable"

        /**
         * Only non-null values are stored, with category and user as JSON, so onCreate keeps the
         * default mode when mode is null; the refresh flag is always stored.
         */
        fun create(mode: String? = null, category: GroupCategory? = null, user: User? = null, refreshEnable: Boolean = true): GroupFragment {
            val fragment = GroupFragment();
            fragment.arguments = Bundle().apply {
                mode?.let { putString(KEY_MODE, mode) }
                category?.let { putString(KEY_GROUP_CATEGORY, category.toJson()) }
                user?.let { putString(KEY_USER, user.toJson()) }
                putBoolean(KEY_REFRESH_ENABLE, refreshEnable)
            }
            return fragment
        }
    }

    // "all", "mine", "category_group", or any other value passed on to the popular groups API
    internal var mode = "all"
    private var category: GroupCategory? = null;
    internal var user: User? = null;
    internal var group: Group? = null;
    private var refreshEnabled = false;

    // A group tap joins or opens the group, a menu tap stores the group and shows its menu, and
    // onItemClick acts on it later.
    internal val adapter: GroupListAdapter by lazy(GroupAdapterFactory(this))

    public override fun createAdapter(): GroupListAdapter = adapter

    // The paging cursor: the updatedAt of the last group of the first page.
    internal var nextCursor: Long?
        get() = getLastKey()
        set(value) = setLastKey(value)

    override val refreshOnResume: Boolean
        get() = refreshEnabled

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: a user overrides a category, which overrides an explicit mode, so
        // create(mode = "popular", category = c, user = u) ends in mode "mine".
        arguments?.getString(KEY_MODE)?.let {
            mode = it
        }
        arguments?.getString(KEY_GROUP_CATEGORY)?.let {
            category = GroupCategory().realmFromJson(it)
            mode = "category_group"
        }
        arguments?.getString(KEY_USER)?.let {
            user = User().realmFromJson(it)
            mode = "mine"
        }
        // A missing flag counts as true, which matches the default of create.
        arguments?.getBoolean(KEY_REFRESH_ENABLE, true)?.let { setSwipeEnabled(it) }
    }

    override val emptyMessage: String
        get() = getString(if (mode == "mine") R.string.group_my_empty_description else R.string.group_empty_description)

    override val emptyTitle: String
        get() = getString(if (mode == "mine") R.string.group_my_empty_title else R.string.group_empty_title)

    override val emptyIconRes: Int
        get() = when (mode) {
            "mine" ->  R.drawable.img_empty_group
            else -> R.drawable.img_empty_post
        }

    /**
     * Keeps only groups that have an owner, as OwnedGroupFilter decides. An empty input gives an
     * empty list.
     */
    fun filterGroups(groups: List<Group>): List<Group> {
        return groups.filter(OwnedGroupFilter(this))
    }

    override fun loadPage(page: Int) {
        // Own groups cannot be listed without a signed-in user
        if (mode == "mine" && user == null && account.currentUser == null) {
            // Clearing and notifying leaves an empty list on screen, and onComplete ends the load
            // because no request will run to finish it.
            adapter.clearItems()
            adapter.notifyDataSetChanged()
            onComplete()
            return
        }
        val request = when (mode)  {
            "all" ->
                apiClient.api.getGroups(page, nextCursor)
            "mine" -> {
                // With no user, the signed-in account's groups are paged by cursor; another user's
                // groups are paged only by page number.
                if (user == null)
                    apiClient.api.getMyGroups(page, nextCursor)
                else
                    apiClient.api.getUserGroups(page, user!!.id)
            }
            "category_group" -> {
                // Category mode without a category falls back to the plain list of all groups.
                if (category != null)
                    apiClient.api.getGroupsInCategory(page, category!!.id, nextCursor)
                else
                    apiClient.api.getGroups(page, nextCursor)
            }
            else -> apiClient.api.getPopularGroups(page, mode, nextCursor)
        }

        // subscribeOn puts the request on the io thread wherever it sits in the chain; the
        // consumers and the doFinally refresh run on the main thread, after success and error
        // alike.
        addDisposable(request.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(GroupRefreshRunnable(this))
                .subscribe(GroupsResponseConsumer(this, page), GroupErrorConsumer(this)))
    }

    private fun openMembers(group: Group) {
        GroupMemberActivity.startActivity(requireContext(), group.id)
    }

    private fun reportGroup(group: Group) {
        // A group without an owner is not reported, because the report screen takes the owner as
        // its user; it also gets the fixed type code and the group as JSON.
        group.owner?.let {
            val intent = Intent(context, ReportActivity::class.java)
            intent.putExtra("type", 333)
            intent.putExtra("user", it.toJson())
            intent.putExtra("group", group.toJson())
            startActivity(intent)
        }
    }

    internal fun onGroupClick(group: Group) = JoinOrOpenGroupAction(this, group).invoke()

    internal fun onPopupClick(group: Group) = ShowGroupMenuAction(this, group).invoke()

    internal fun onProfileClick(group: Group) {
        // Groups without an owner open nothing.
        group.owner?.let { navigator.openProfileOfUser(it) }
    }

    override fun onItemClick(actionType: BottomSheetMenuDialog.ActionType) {
        // group is the one stored by the last menu tap; if none is stored, or for any other
        // action, nothing happens.
        group?.let {group ->
            when (actionType) {
                BottomSheetMenuDialog.ActionType.GROUP_INFO -> {
                    GroupInfoActivity.start(requireContext(), group.id);
                }
                BottomSheetMenuDialog.ActionType.GROUP_REPORT -> {
                    reportGroup(group);
                }
                else -> {}
            }
        }

    }

}
