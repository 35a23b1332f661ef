/*
 * Lists a group's banned members page by page and lets the viewer unban them. onCreate reads
 * groupId from the arguments that newInstance sets. loadPage fetches a page on the io scheduler,
 * unwraps it with UsersExtractor, and then replaces or extends the adapter's list. unban asks for
 * confirmation in an alert before it calls the API, and it refreshes the list once the call
 * succeeds.
 */
package com.zalvaza.himabu.group.bannedmember

import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.model.realm.User
import jp.bralevio.android.utils.view.AlertConfig

class GroupBannedMemberFragment : BaseListFragment() {
    /**
     * Stays 0 until onCreate reads the argument, and both loadPage and unban use it.
     */
    private var groupId: Long = 0

    /**
     * Built lazily only once, so every call to createAdapter returns the same adapter. Its
     * selectedUser is set to the account's current user.
     */
    private val adapterDelegate: BannedMemberAdapter by lazy {
        BannedMemberAdapter({ unban(it) }).also {
            it.selectedUser = account.currentUser
        }
    }

    override val emptyMessage: String
        get() = getString(R.string.group_banned_member_empty_message)

    override val emptyTitle: String
        get() = getString(R.string.group_banned_member_empty_title)

    public override fun createAdapter(): BannedMemberAdapter {
        return adapterDelegate
    }

    /**
     * A failed load is silently ignored. doFinally calls onComplete whether the load succeeds,
     * fails or is disposed.
     */
    override fun loadPage(page: Int) {
        addDisposable(apiClient.api
                .getBannedGroupMembers(groupId, page)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(UsersExtractor.INSTANCE)
                .doFinally(io.reactivex.functions.Action { onComplete() })
                .subscribe(io.reactivex.functions.Consumer<List<User>> {
                    createAdapter().run {
                        // Page 0 replaces the list, and later pages are appended. For example, 20
                        // users plus a page of 20 gives 40.
                        users = (if (page == 0) {
                            it
                        } else {
                            users + it
                        })
                    }
                }, IgnoreErrorConsumer.INSTANCE))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment has no arguments, so the fragment must be created through
        // newInstance.
        groupId = arguments!!.getLong(EXTRA_GROUP_ID)
    }

    private fun unban(user: User) {
        val config = AlertConfig(requireContext(),
                R.string.group_banned_member_alert_unban_title,
                R.string.group_banned_member_alert_unban_message,
                R.string.group_banned_member_alert_unban_positive_button,
                R.string.common_cancel)
        // The unban request uses groupId and the clicked user's id only after the alert result
        // passes IdentityBooleanPredicate. Success reloads the list, and failures reach
        // NoOpUnbanErrorConsumer, which does nothing.
        addDisposable(config.asSingle()
                .filter(IdentityBooleanPredicate.INSTANCE)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(io.reactivex.functions.Function<Boolean, io.reactivex.Maybe<EmptyResponse>> { apiClient.api.unbanUserFromGroup(groupId, user.id) })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer<EmptyResponse> { refresh(false) },
                        NoOpUnbanErrorConsumer.INSTANCE))
    }

    companion object {
        private const val EXTRA_GROUP_ID = "group_id"

        fun newInstance(groupId: Long): GroupBannedMemberFragment {
            val fragment = GroupBannedMemberFragment()
            // Putting the id in the arguments Bundle is what lets onCreate read it back.
            val args = Bundle()
            args.putLong(EXTRA_GROUP_ID, groupId)
            fragment.arguments = args
            return fragment
        }
    }
}
