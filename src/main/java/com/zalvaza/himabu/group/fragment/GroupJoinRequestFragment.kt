package com.zalvaza.himabu.group.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.extension.fromJson
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.userlist2.ActionButtonHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.ItemAdapter
import kotlin.properties.Delegates

class GroupJoinRequestFragment : BaseListFragment() {

    companion object {
        private const val KEY_GROUP = "group"

        fun create(group: Group): GroupJoinRequestFragment {
            val fragment = GroupJoinRequestFragment();
            fragment.arguments = Bundle().apply {
                putString(KEY_GROUP, group.toJson())
            }
            return fragment
        }
    }

    /**
     * Rows read their button state from stateOf, which is backed by userAcceptRejectFlags.
     */
    override val adapter = ItemAdapter(UserActionsFactory(
            onAccept = { user -> acceptUser(user) },
            onDecline = { user -> declineUser(user) },
            onAction = { user -> onUserClicked(user) },
            stateOf = { user -> getUserState(user) }))
    private lateinit var group: Group

    // true: request accepted, false: request declined, absent: still pending
    private var userAcceptRejectFlags: Map<User, Boolean> by Delegates.observable(emptyMap()) {
        // Every assignment, even an unchanged map, rebinds all rows so the buttons follow the new
        // flags.
        _, _, _ -> adapter.itemsChangedAt(0, adapter.itemCount)
    }

    override val emptyMessage: String
        get() = getString(R.string.common_empty_description)

    override val emptyIconRes: Int
        get() = R.drawable.img_preset_notfound

    override val emptyTitle: String
        get() = getString(R.string.common_empty_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.getString(KEY_GROUP)?.let {
            group = Group().fromJson(it)
        }
    }

    override fun loadPage(page: Int) {

        val request = apiClient.api.getPendingGroupMembers(group.id, nextCursor)
        addDisposable(request.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally { adapter.notifyDataSetChanged() }
                .subscribe( {
                    response ->
                    val users = response.membership.filterNotNull().mapNotNull { it.user }

                    if (page == 1) {
                        // Page 1 clears old decisions along with the rows, so flags never refer to
                        // users who are no longer listed.
                        userAcceptRejectFlags = emptyMap()
                        adapter.clearItemsAt(0, adapter.itemCount)
                    }
                    // Later pages append after the existing rows.
                    adapter.addItemsAt(adapter.itemCount, users.size, users)

                    nextCursor = response.nextCursor
                }, {
                }))
    }

    private fun acceptUser(user: User) {
        // The flag is set before the request and is kept even if the request fails.
        userAcceptRejectFlags += user to true

        addDisposable(apiClient.api.acceptUserRequestGroup(group.id, user.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe( { }) { return@subscribe})
    }

    private fun declineUser(user: User) {
        // A declined user shows the Block state until the next page-1 load.
        userAcceptRejectFlags = userAcceptRejectFlags.plus(user to false)

        addDisposable(apiClient.api.declineUserRequestGroup(group.id, user.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe( { }) { return@subscribe})
    }

    private fun blockUser(user: User) {
        addDisposable(profile.follow(requireContext(), user)
                .subscribe( { reload() }) { return@subscribe })
    }

    private fun banUser(user: User) {
        addDisposable(apiClient.api.banUserFromGroup(group.id, user.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe( {
                    // A successful ban finishes the activity with RESULT_OK and the user as JSON.
                    navigator.finishActivityForResult(
                            Intent().putExtra("user", user.toJson()), Activity.RESULT_OK)
                })
                { return@subscribe })

    }

    /**
     * Pending users return null. Declined users get Block. Accepted users get
     * FollowState.stateOf(user).
     */
    private fun getUserState(user: User) = userAcceptRejectFlags[user]?.let {
        if (!it) ActionButtonHolder.FollowState.Block
        else ActionButtonHolder.FollowState.fromUser(user)
    }

    private fun onUserClicked (user: User) {
        // Rapid repeated taps are dropped.
        if (timer.isThrottled()) {
            return;
        }

        // Pending users have no flag, so a click on them does nothing. Accepted users go to
        // blockUser and declined users go to banUser.
        when (userAcceptRejectFlags[user]) {
            true -> {
                blockUser(user)
            }
            false -> {
                banUser(user)
            }
        }
    }

}
