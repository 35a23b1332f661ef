/*
 * Shows an invitable user list for a conference call and sends invites from it. With groupId 0 it
 * pages through the current user's followings, otherwise through the group's members, both
 * narrowed by the optional keyword and stripped of excluded ids. Results feed one shared
 * ItemAdapter whose rows read invitedIds, so a successful invite appends the id, passes it to the
 * parent CallInviteDialog and redraws.
 */
package com.zalvaza.himabu.call.fragment

import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.request.SearchUsersRequest
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.call.dialog.CallInviteDialog
import com.zalvaza.himabu.callinvite.CallInviteAdapter
import com.zalvaza.himabu.model.SearchCriteria
import com.zalvaza.himabu.model.realm.User
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.AlertConfig
import jp.bralevio.android.utils.view.ItemAdapter

class CallInviteFragment : BaseListFragment() {
    companion object {

        fun newInstance(
            conferenceId: Long,
            groupId: Long,
            excludeIds: LongArray?,
            invitedIds: LongArray?,
            searchKeyword: String?
        ) = CallInviteFragment().apply {
            arguments = Bundle().apply {
                putLong("conference_id", conferenceId)
                putLong("group_id", groupId)
                excludeIds?.let {
                    putLongArray("exclude_ids", it)
                }
                invitedIds?.let {
                    putLongArray("invited_ids", it)
                }
                putString("search_keyword", searchKeyword)
            }
        }
    }

    private var conferenceId = 0L
    private var groupId = 0L
    private var excludeIds: LongArray = longArrayOf()
    /**
     * Only ever changed in place, never reassigned, so the CallInviteAdapter built from it sees
     * later invites after notifyDataSetChanged.
     */
    private var invitedIds: MutableList<Long> = mutableListOf()
    private var searchKeyword: String? = null

    override val dividers: List<RecyclerView.ItemDecoration> = emptyList()

    @ColorRes
    override val backgroundColorRes = R.color.transparent

    private val itemAdapter = ItemAdapter({
        CallInviteAdapter(invitedIds,
            onProfileClick = this::openUserProfile,
            onInviteClick = this::inviteUser
        )
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            conferenceId = it.getLong("conference_id")
            groupId = it.getLong("group_id")
            excludeIds = it.getLongArray("exclude_ids") ?: longArrayOf()
            it.getLongArray("invited_ids")?.let { ids ->
                invitedIds.addAll(ids.asIterable())
            }
            // A null keyword comes from the dialog's first load and means no search filter.
            searchKeyword = it.getString("search_keyword")
        }
    }

    override fun loadPage(page: Int) {
        // The follow branch reads the current user's id with !!, so it needs a logged-in user.
        if (groupId == 0L) {
            // getLastKey is the paging cursor; here it advances to the response's lastFollowId, or
            // stays unchanged when that is null. onComplete runs after success and error alike,
            // and errors are dropped by the no-op consumer.
            addDisposable(
                apiClient.api.getUserFollowings(account.currentUser!!.id, getLastKey(), SearchUsersRequest(searchKeyword?.let { keyword ->
                    SearchCriteria(keyword)
                }))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { onComplete() }
                    .subscribe({ response ->
                        response.users.let { users ->
                            setLastKey(response.lastFollowId ?: getLastKey())
                            // Page 0 replaces the rows and later pages append; exclusion then runs
                            // over the whole combined list, so rows [A,B] plus new [C,D] with D
                            // excluded become [A,B,C].
                            createAdapter().apply {
                                (if (page != 0) this.items + users else users)
                                    .filterIsInstance<User>()
                                    .filterNot { excludeIds.contains(it.id) }
                                    .run {
                                        items = this
                                    }
                            }
                        }
                    }, FollowUsersErrorConsumer)
            )

        } else {
            // Same flow as the follow branch, except a null keyword is sent as an empty string,
            // members without a user are skipped, and the cursor advances to the last returned
            // user's id.
            addDisposable(
                apiClient.api.searchGroupMembers(groupId, getLastKey(), searchKeyword.orEmpty())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { onComplete() }
                    .subscribe({ response ->
                        response.groupUsers.mapNotNull {
                            it.user
                        }.let { users ->
                            setLastKey(users.lastOrNull()?.id ?: getLastKey())
                            createAdapter().apply {
                                (if (page != 0) this.items + users else users)
                                    .filterIsInstance<User>()
                                    .filterNot { excludeIds.contains(it.id) }
                                    .run {
                                        items = this
                                    }
                            }
                        }
                    }, GroupUsersErrorConsumer)
            )

        }

    }

    /**
     * Returns the single shared instance, so every load updates the same adapter.
     */
    override fun createAdapter(): ItemAdapter = itemAdapter

    private fun openUserProfile(user: User) {
        navigator.openProfileOfUser(user, true)
    }

    private fun inviteUser(user: User) {
        // Taps made while the timer is throttled are ignored.
        if (getTimer().isThrottled()) {
            return
        }
        // On success the id is stored locally and copied to the dialog so a replaced list keeps
        // the mark; on failure an alert is shown and its result ignored.
        addDisposable(
            apiClient.api.inviteUsersToConferenceCall(
conferenceId, listOf(user.id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    invitedIds.add(user.id)
                    (parentFragment as? CallInviteDialog)?.setInvitedIds(invitedIds.toLongArray())
                    createAdapter().notifyDataSetChanged()
                }, {
                    AlertConfig(requireContext(), 0, R.string.common_invite_fail, R.string.common_ok, 0)
                        .asSingle()
                        .subscribe(NoopBooleanConsumer, NoopThrowableConsumer)
                })
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
