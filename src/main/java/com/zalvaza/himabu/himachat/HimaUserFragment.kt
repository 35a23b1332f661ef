/*
 * Lists hima users in a two-column grid and lets the viewer open a profile, start a chat, block a
 * user or report a user. Each page request starts at the base class's last key. Results go to
 * HimaUsersLoadConsumer, and HimaUserRefresher runs when each request ends. The popup button
 * stores the tapped user in currentUser, and the bottom-sheet menu's onItemClick then blocks or
 * reports that user. A successful report sets reloadOnResume, and the next onResume consumes it to
 * show the block dialog.
 */
package com.zalvaza.himabu.himachat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zalvaza.himabu.api.response.UserWrapper
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.listitems.UserChatItem
import com.zalvaza.himabu.report.ReportActivity
import com.zalvaza.himabu.activity.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.ItemAdapter

class HimaUserFragment : BaseListFragment(), BottomSheetMenuDialog.OnMenuItemClickListener {

    /**
     * Set by onPopupButtonClick before the menu opens. It is later read by onItemClick and
     * reloadAfterReport, and both do nothing while it is null.
     */
    internal var currentUser: User? = null
    private var reloadOnResume = false

    /**
     * Left false, so the only resume-time work here is the reloadOnResume check.
     */
    override val refreshOnResume: Boolean = false

    override val dividers: List<RecyclerView.ItemDecoration>
        get() = itemDecorations
    private val itemDecorations: List<RecyclerView.ItemDecoration> = emptyList()

    /**
     * Two columns that scroll vertically, where cards in each column may have different heights.
     */
    override val layoutManager: RecyclerView.LayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

    override fun createAdapter() = adapter
    internal val adapter = ItemAdapter({
        UserChatItem(
            account.currentUser,
            { navigator.openProfileOfUser(it) },
            ::onPopupButtonClick,
            ::onChatButtonClick
        )
    })

    private fun reloadAfterReport() {
        // Cleared first so that a later resume does not show the dialog again.
        reloadOnResume = false
        val user = currentUser ?: return
        (activity as? BaseActivity)?.showBlockDialog(user.id) { refresh(false) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful report is handled here. Instead of showing the dialog from this
        // callback, it is deferred to onResume through the flag.
        if (requestCode == ActivityRequest.REPORT_USER.requestCode && resultCode == Activity.RESULT_OK) {
            reloadOnResume = true
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()
        if (reloadOnResume) {
            reloadAfterReport()
        }
    }

    private fun openReport(user: User) {
        val intent = Intent(context, ReportActivity::class.java)
        intent.putExtra("type", 111)
        intent.putExtra("user", user.toJson())
        // This request code ties the report's result back to the check in onActivityResult.
        startActivityForResult(intent, ActivityRequest.REPORT_USER.requestCode)
    }

    private fun onChatButtonClick(wrapper: UserWrapper) {
        val user = wrapper.user ?: return
        chat.openChatRoom(requireContext(), navigator, user, wrapper.id)
    }

    private fun onPopupButtonClick(user: User) {
        // Storing the user and opening the menu sit in the same throttled block, so they always
        // happen together.
        getTimer().runThrottled {
            currentUser = user
            BottomSheetMenuDialog.createDialog(
                listOf(
                    BottomSheetMenuDialog.ActionType.PROFILE_BLOCK,
                    BottomSheetMenuDialog.ActionType.PROFILE_REPORT
                )
            )
                .show(childFragmentManager, "menu")
        }
    }

    private fun blockUser(user: User) {
        addDisposable(profile.blockUser(requireContext(), progressDialogManager, user).subscribe({
            refresh(false)
        }, { onError(it) }))
    }

    override fun loadPage(page: Int) {
        val user = account.currentUser
        addDisposable(
            apiClient.api.getHimaUsers(getLastKey(), 50)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(HimaUserRefresher(this))
                .subscribe(
                    HimaUsersLoadConsumer(
                        this,
                        user,
                        page
                    ), IgnoreErrorConsumer
                )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fetchPage()
    }

    override fun onItemClick(actionType: BottomSheetMenuDialog.ActionType) {
        // Taps are ignored when no user was stored, and so are actions other than block and
        // report.
        val user = currentUser ?: return
        when (actionType) {
            BottomSheetMenuDialog.ActionType.PROFILE_BLOCK -> blockUser(user)
            BottomSheetMenuDialog.ActionType.PROFILE_REPORT -> openReport(user)
            else -> {}
        }
    }

    /**
     * These two expose the base class's last-key accessors to other code in this module.
     */
    internal fun currentLastKey() = getLastKey()

    internal fun updateLastKey(key: Long?) = setLastKey(key)

    companion object Factory {
        fun create(): HimaUserFragment {
            return HimaUserFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
