package com.zalvaza.himabu.group.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.extension.realmFromJson
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.userlist2.ActionButtonHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.ItemAdapter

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
    internal val adapter = ItemAdapter(UserActionsFactory(this))

    public override fun createAdapter(): ItemAdapter = adapter

    private lateinit var group: Group

    // The paging cursor: the id of the first pending user of the last page.
    internal var nextCursor: Long?
        get() = getLastKey()
        set(value) = setLastKey(value)

    // true: request accepted, false: request declined, absent: still pending
    // Every assignment, even an unchanged map, rebinds all rows so the buttons follow the new
    // flags.
    internal var userAcceptRejectFlags: Map<User, Boolean> by JoinRequestChangeObserver(emptyMap(), this)

    override val emptyMessage: String
        get() = getString(R.string.common_empty_description)

    override val emptyIconRes: Int
        get() = R.drawable.img_preset_notfound

    override val emptyTitle: String
        get() = getString(R.string.common_empty_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.getString(KEY_GROUP)?.let {
            group = Group().realmFromJson(it)
        }
    }

    override fun loadPage(page: Int) {

        val request = apiClient.api.getPendingGroupMembers(group.id, nextCursor)
        addDisposable(request.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally { onComplete() }
                .subscribe(UsersResponseConsumer(this, page), SilentJoinErrorConsumer))
    }

    internal fun acceptUser(user: User) {
        // The flag is set before the request and is kept even if the request fails.
        userAcceptRejectFlags += user to true

        addDisposable(apiClient.api.acceptUserRequestGroup(group.id, user.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe( { }) { return@subscribe})
    }

    internal fun declineUser(user: User) {
        // A declined user shows the Block state until the next page-1 load.
        userAcceptRejectFlags = userAcceptRejectFlags.plus(user to false)

        addDisposable(apiClient.api.declineUserRequestGroup(group.id, user.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe( { }) { return@subscribe})
    }

    private fun blockUser(user: User) {
        addDisposable(profile.follow(requireContext(), user)
                .subscribe( { fetchPage() }) { return@subscribe })
    }

    private fun banUser(user: User) {
        addDisposable(apiClient.api.banUserFromGroup(group.id, user.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe( {
                    // A successful ban finishes the activity with RESULT_OK and the user as JSON.
                    requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("user", user.toJson()))
                    requireActivity().finish()
                })
                { return@subscribe })

    }

    /**
     * Pending users return null. Declined users get Block. Accepted users get
     * FollowState.stateOf(user).
     */
    internal fun getUserState(user: User) = userAcceptRejectFlags[user]?.let {
        if (!it) ActionButtonHolder.FollowState.Block
        else ActionButtonHolder.FollowState.fromUser(user)
    }

    internal fun onUserClicked (user: User) {
        // Rapid repeated taps are dropped.
        if (getTimer().isThrottled()) {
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
            null -> {}
        }
    }

}
