package com.zalvaza.himabu.group.fragment

import android.content.Intent
import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog
import com.zalvaza.himabu.extension.fromJson
import com.zalvaza.himabu.extension.runAction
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
    private var mode = "all"
    private var category: GroupCategory? = null;
    private var user: User? = null;
    private var group: Group? = null;
    private var refreshEnabled = false;

    override val adapter: GroupListAdapter by lazy {
        // A join tap mutes a group whose status is "joined" and hides any other group. A menu tap
        // only stores the group, and onItemClick acts on it later.
        GroupListAdapter(
            onJoinClick = { group -> if ("joined" == group.status) muteGroup(group) else hideGroup(group) },
            onMembersClick = { group -> openMembers(group) },
            onMenuClick = { group -> this.group = group }
        )
    }

    override val refreshOnResume: Boolean
        get() = refreshEnabled

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getString(KEY_MODE)?.let {
            mode = it
        }
        // Category and user are read after mode, so each overrides it. When both are given, "mine"
        // wins.
        arguments?.getString(KEY_GROUP_CATEGORY)?.let {
            category = GroupCategory().fromJson(it)
            mode = "category_group"
        }
        arguments?.getString(KEY_USER)?.let {
            user = User().fromJson(it)
            mode = "mine"
        }
        // When the key is missing, swiping stays enabled.
        arguments?.getBoolean(KEY_REFRESH_ENABLE, true)?.let { isSwipeEnabled = it }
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
     * Keeps only groups that are joined and not secret (secretFlag == 0). An empty input gives an
     * empty list.
     */
    fun filterGroups(groups: List<Group>): List<Group> {
        val joinedGroups = groups.asSequence()
            .filter { it.status == "joined" }
            .filter { it.secretFlag == 0 }
            .toList()

        return joinedGroups
    }

    override fun loadPage(page: Int) {
        // Own groups cannot be listed without a signed-in user
        if (mode == "mine" && user == null && auth.user == null) {
            // The list is emptied rather than left holding groups from an earlier load.
            adapter.clear()
            adapter.notifyDataSetChanged()
            onComplete()
            return
        }
        val request = when (mode)  {
            "all" ->
                apiClient.api.getGroups(page, nextCursor)
            "mine" -> {
                // With a user, that user's groups are fetched without a cursor. Without one, the
                // signed-in user's own groups are fetched.
                if (user == null)
                    apiClient.api.getMyGroups(page, nextCursor)
                else
                    apiClient.api.getUserGroups(page, user!!.id)
            }
            "category_group" -> {
                // With no category, this falls back to the same request as "all".
                if (category != null)
                    apiClient.api.getGroupsInCategory(page, category!!.id, nextCursor)
                else
                    apiClient.api.getGroups(page, nextCursor)
            }
            else -> apiClient.api.getPopularGroups(page, mode, nextCursor)
        }

        addDisposable(request.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { return@doOnSubscribe }
                .subscribe({ response ->

                    val groups = when (mode) {
                        "mine" -> if (nextCursor == null) filterGroups(response.groups) else response.groups
                        "all" -> filterGroups(response.groups)
                        else -> response.groups
                    }

                    // "mine" is filtered only on its first request, when nextCursor is null. "all"
                    // is filtered on every page. Page 1 replaces the list, and for "all" it also
                    // loads the categories.
                    if (page == 1) {
                        if (mode == "all") {
                            adapter.setAdapterData(response.categories, groups)
                        } else {
                            adapter.setItems(groups)
                        }

                        adapter.notifyDataSetChanged()
                    } else {
                        adapter.addItems(groups)
                    }

                    // Stored after each response so the next loadPage continues from here.
                    nextCursor = response.nextCursor

                }, { SYSchoolHandler.instance.handle(requireContext(), it) }))
    }

    private fun openMembers(group: Group) {
        GroupMemberActivity.startActivity(requireContext(), group.id)
    }

    private fun reportGroup(group: Group) {
        // A group without an owner cannot be reported, so nothing happens.
        group.owner?.let {
            val intent = Intent(context, ReportActivity::class.java)
            intent.putExtra("type", 333)
            intent.putExtra("user", it.toJson())
            intent.putExtra("group", group.toJson())
            startActivity(intent)
        }
    }

    private fun hideGroup(group: Group) {
        runAction {
            // The selected group id is posted before the join action is submitted.
            prefs.selectedGroupLiveData().postValue(group.id)
            submitAction(GroupJoinedAction(group))
        }
    }

    private fun muteGroup(group: Group) {
        runAction {
            submitAction(FetchUserGroupStatusAction(group));
        }
    }

    override fun onItemClick(actionType: BottomSheetMenuDialog.ActionType) {
        // Does nothing if no group was picked through its menu first.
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
