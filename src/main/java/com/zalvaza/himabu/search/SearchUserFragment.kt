/*
 * Shows users who match the saved search filters in a two-column staggered grid, loaded page by
 * page with a lastLoggedinAt cursor. loadPage fetches on the io scheduler and passes each batch to
 * onUsersLoaded on the main thread, which moves the cursor and then replaces or extends users.
 * Page 0 also reloads the Twitter-shared users into a separate share adapter, headed by a cooldown
 * share item. showUserMenu stores the chosen user in currentUser, so the later onItemClick can
 * block, report or open a chat for that user.
 */
package com.zalvaza.himabu.search

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.util.paging.HeaderFooterList
import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.response.UserWrapper
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.linesdk.BaseLoginActivity
import com.zalvaza.himabu.listitems.CooldownAction
import com.zalvaza.himabu.listitems.HorizontalListHeader
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog
import com.zalvaza.himabu.enumswitch.ShareTarget
import com.zalvaza.himabu.enumswitch.SnsApp
import com.zalvaza.himabu.extension.runWhenReady
import com.zalvaza.himabu.repository.UserRepository2
import com.zalvaza.himabu.model.realm.User
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.ItemAdapter
import org.koin.android.ext.android.inject

open class SearchUserFragment : BaseListFragment(), BottomSheetMenuDialog.OnMenuItemClickListener {

    private val userInteractor by inject<UserRepository2>()

    /**
     * Share list adapter; its first argument builds a CooldownAction(30) whose callback runs
     * onSnsShareButtonClick with that action.
     */
    internal val shareItemAdapter = ItemAdapter(
            { CooldownAction(30) { onSnsShareButtonClick(it) } },
            UserAdapterProvider(this))

    /**
     * Lazy because it needs a context and string resources; it is first built in rebuildAdapters
     * during onCreate.
     */
    private val cooldownItem by lazy {
        CooldownAction.CooldownItem(
                getString(R.string.common_share),
                requireContext().getIcon(R.drawable.ic_twitter, R.color.blue_twitter)
        )
    }

    /**
     * Both lists are property delegates, each seeded with two empty lists and this fragment, so
     * every read and assignment goes through the delegate.
     */
    private var snsSharedUsers: List<UserWrapper> by UserListObserverA(
            emptyList(), emptyList(), this)

    private var users: List<User> by UserListObserverB(
            emptyList(), emptyList(), this)

    // --------------------
    // Abstract
    // --------------------

    override val dividers = emptyList<RecyclerView.ItemDecoration>()

    private val userAdapter = ItemAdapter(
            UserListAdapterFactory(this),
            UserListAdapterProvider(this))

    override fun createAdapter(): ItemAdapter = userAdapter

    override val emptyIconRes: Int
        get() = R.drawable.img_empty_search

    override val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

    // --------------------
    // Members
    // --------------------

    /** 共有メンバーの見出しを表示する */
    protected open val scrollEndListener2: Boolean = true

    override val refreshOnResume: Boolean
        get() = hasMoreResults

    /**
     * Set by showUserMenu and read by onItemClick; it keeps the last user chosen.
     */
    private var currentUser: User? = null

    // --------------------
    // Private
    // --------------------

    private var hasMoreResults = false

    override val emptyMessage: String
        get() = getString(R.string.search_empty_description)

    override val emptyTitle: String
        get() = getString(R.string.search_empty_title)

    // --------------------
    // Search
    // --------------------

    fun dispatchRefresh() {
        scrollToTop()
        refresh(false)
    }

    override fun loadPage(page: Int) {

        // Filters come from search. Errors are swallowed, so a failed page leaves users as it
        // was.
        val fetchedUsers = userInteractor.searchUsers(
                schoolType = search.schoolType(),
                schoolGrade = search.grade(),
                prefecture = search.placeName(),
                nickname = search.nickname(),
                introduction = search.bio(),
                cursor = getLastKey()
        )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally { onComplete() }
                .subscribe({ onUsersLoaded(page, it.users) }, SilentErrorConsumer.EMPTY)

        // Registering the subscription tracks the fetch with the fragment's other disposables;
        // doFinally calls onComplete after both success and error.
        addDisposable(fetchedUsers)

        // Shared users are reloaded only with the first page, not with later pages.
        if (page == 0)
            fetchSnsSharedUsers()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both adapters get their header lists here, before any data arrives, so at first they
        // hold only headers.
        rebuildAdapters()
    }

    override fun onItemClick(actionType: BottomSheetMenuDialog.ActionType ) {
        // If no user was chosen through showUserMenu, the action is ignored. Report needs a
        // SearchActivity host, and any action type other than block, chat or report does nothing.
        currentUser?.let {
            when (actionType) {
                BottomSheetMenuDialog.ActionType.PROFILE_BLOCK -> blockUser(it)
                BottomSheetMenuDialog.ActionType.PROFILE_CHAT -> chat.openChatRoom(requireContext(), navigator, it)
                BottomSheetMenuDialog.ActionType.PROFILE_REPORT -> (activity as? SearchActivity)?.openReport(it)
                else ->
                    Unit
            }
        }

    }
    // --------------------
    // Initialize
    // --------------------

    private fun fetchSnsSharedUsers() {
        // Errors are ignored, so a failed fetch keeps the previous shared list; results are
        // observed on the main thread before they are assigned.
        addDisposable(apiClient.users.getSocialSharedUsers(SnsApp.TWITTER, null)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ snsSharedUsers = it }, EmptyErrorConsumer.EMPTY)
        )
    }

    internal fun rebuildAdapters() {
        // This shared-members header goes into the user list only while scrollEndListener2 is
        // true.
        val onlineGuesstHeader = HorizontalListHeader.HorizontalListItem(getString(R.string.common_members_shared_himabu))

        // The cooldown share item is the only header of the share list, and the shared users
        // follow it.
        shareItemAdapter.items = HeaderFooterList(
                headerItems = listOf(cooldownItem),
                items = snsSharedUsers,
                footerItems = emptyList())
        userAdapter.items = HeaderFooterList(
                headerItems = listOfNotNull(onlineGuesstHeader.takeIf { scrollEndListener2 }),
                items = users,
                footerItems = emptyList())
    }

    private fun onSnsShareButtonClick(cooldownAction: CooldownAction) {
        // Nothing happens when account has no current user.
        account.currentUser?.let {
            // The host activity must be a BaseLoginActivity or this cast throws. The last argument
            // re-fetches shared users.
            snsShare.shareWithCooldown((activity as BaseLoginActivity), ShareTarget.UserShareTarget(it), cooldownAction, {
                fetchSnsSharedUsers()
            })
        }
    }

    // --------------------
    // User
    // --------------------

    private fun blockUser(user: User) {
        // A successful block reloads the list from the first page; failures go to onError.
        addDisposable(
                profile.blockUser(requireContext(), progressDialogManager, user)
                        .subscribe({ refresh(false) }, { onError(it) })
        )
    }

    internal fun showUserMenu(user: User) {
        runWhenReady {
            // Stored before the dialog opens, so the chosen action applies to this user.
            currentUser = user
            val items = listOf(BottomSheetMenuDialog.ActionType.PROFILE_BLOCK, BottomSheetMenuDialog.ActionType.PROFILE_REPORT, BottomSheetMenuDialog.ActionType.PROFILE_CHAT)
            BottomSheetMenuDialog.createDialog(items)
                    .show(childFragmentManager,"menu")
        }
    }

    /**
     * Paging uses the lastLoggedinAt of the last user in each batch as the cursor, kept in
     * lastKey.
     */
    private fun onUsersLoaded(page: Int, fetchedUsers: List<User>) {
        val lastLoggedinAt = fetchedUsers.lastOrNull()?.lastLoggedinAt

        // If the batch starts at the cursor already held, the batch is dropped and users stays
        // unchanged. For example, with lastKey 1000 and a last user at 1000, lastKey becomes 999
        // and nothing is added.
        if (lastLoggedinAt != null && getLastKey() == lastLoggedinAt) {
            // the cursor already points at this lastLoggedinAt, so step it back by one
            setLastKey(lastLoggedinAt - 1)
            return
        }

        // An empty batch has no last user, so the cursor stays as it was; an empty page 0 still
        // clears users.
        setLastKey(lastLoggedinAt ?: getLastKey())
        // Page 0 replaces the list and later pages append to it; for example, 20 users plus a
        // batch of 10 gives 30.
        users = if (page != 0) users + fetchedUsers else fetchedUsers
    }


    internal fun saveUserWrapper(wrapper: UserWrapper){
        // A wrapper without a user opens nothing.
        wrapper.user?.also {
            navigator.openProfileOfUser(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance() = SearchUserFragment().apply {
            // Each new instance starts with an empty argument Bundle.
            arguments = Bundle()
        }
    }

}
