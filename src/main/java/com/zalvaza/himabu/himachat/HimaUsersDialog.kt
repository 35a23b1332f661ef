/*
 * Pages through a list of hima users in a swipeable dialog, with further pages made by a second,
 * ad item factory. The user list and the starting position arrive as arguments written by create
 * and read back in onViewCreated. Both factories receive the dialog itself and reach its private
 * actions through the Factory companion accessors. The user menu stores its target in pendingUser,
 * and onItemClick then blocks that user, reports them or opens the VIP screen.
 */
package com.zalvaza.himabu.himachat

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zalvaza.himabu.api.response.UserWrapper
import com.zalvaza.himabu.base.fragment.BaseSwipeDialog
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.report.ReportActivity
import com.zalvaza.himabu.util.AppUtils
import jp.bralevio.android.utils.view.ItemAdapter

class HimaUsersDialog : BaseSwipeDialog(), BottomSheetMenuDialog.OnMenuItemClickListener {

    private val adapter = ItemAdapter(
        HimaUsersPresenterFactory(this),
        AdPopupFactory(this)
    )

    override fun createAdapter(): ItemAdapter = adapter

    private fun showActionMenu() {
        BottomSheetMenuDialog.createDialog(listOf(BottomSheetMenuDialog.ActionType.REMOVE_AD))
            .show(childFragmentManager, "menu")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must exist, which create guarantees. A missing user list leaves the adapter's
        // items unchanged.
        val jsonUsers = arguments!!.getString("hima_users")
        jsonUsers?.let { adapter.items = AppUtils.fromJsonWithRealm(it, Array<UserWrapper>::class.java).toList() }
        // Items are set first so that the saved position refers to the loaded pages.
        setCurrentItem(arguments!!.getInt("position"))
        restoreSelection()
    }

    private fun openProfile(wrapper: UserWrapper) {
        navigator.openProfileOfUser(wrapper.user!!)
    }

    /**
     * Written by showUserMenu and read by onItemClick. It is never cleared, and block and report
     * use it only when it is not null.
     */
    private var pendingUser: UserWrapper? = null

    private fun openReport(wrapper: UserWrapper) {
        val user = wrapper.user ?: return
        // This is started without a request code, so no reload follows a report here, unlike in
        // the list fragment.
        startActivity(
            Intent(context, ReportActivity::class.java)
                .putExtra("type", 111)
                .putExtra("user", user.toJson())
        )
    }

    private fun startChat(wrapper: UserWrapper) {
        analytics.trackEvent("himanow_chat_started")
        chat.openChatRoom(requireContext(), navigator, wrapper.user!!, wrapper.id)
    }

    private fun blockUser(wrapper: UserWrapper) {
        val user = wrapper.user ?: return
        addDisposable(
            profile.blockUser(requireContext(), progressDialogManager, user)
                .subscribe(UserActionConsumer(this, wrapper), ErrorDialogConsumer(this))
        )
    }

    private fun showUserMenu(wrapper: UserWrapper) {
        pendingUser = wrapper
        BottomSheetMenuDialog.createDialog(
            listOf(
                BottomSheetMenuDialog.ActionType.PROFILE_BLOCK,
                BottomSheetMenuDialog.ActionType.PROFILE_REPORT
            )
        )
            .show(childFragmentManager, "menu")
    }

    override fun onItemClick(actionType: BottomSheetMenuDialog.ActionType) {
        when (actionType) {
            BottomSheetMenuDialog.ActionType.PROFILE_BLOCK -> pendingUser?.let { blockUser(it) }
            BottomSheetMenuDialog.ActionType.PROFILE_REPORT -> pendingUser?.let { openReport(it) }
            BottomSheetMenuDialog.ActionType.REMOVE_AD -> navigator.openVip()
            else -> throw IllegalStateException("Unknown actionType: $actionType")
        }
    }

    companion object Factory {
        // Accessors for the extracted callbacks of this dialog.
        fun accountOf(dialog: HimaUsersDialog) = dialog.account
        fun chatToUser(dialog: HimaUsersDialog, wrapper: UserWrapper) = dialog.startChat(wrapper)
        fun goProfile(dialog: HimaUsersDialog, wrapper: UserWrapper) = dialog.openProfile(wrapper)
        fun showPopup(dialog: HimaUsersDialog, wrapper: UserWrapper) = dialog.showUserMenu(wrapper)
        fun showAdPopup(dialog: HimaUsersDialog) = dialog.showActionMenu()
        /**
         * A blocked user leaves the pages.
         */
        fun forwardResult(dialog: HimaUsersDialog, wrapper: UserWrapper) = dialog.removeItem(wrapper)

        /**
         * Serializes the users with the Realm-aware JSON helper. onViewCreated decodes them with
         * the matching helper into an array.
         */
        fun create(himaUsers: List<UserWrapper>, position: Int): HimaUsersDialog {
            return HimaUsersDialog().apply {
                arguments =
                    Bundle().apply {
                        putString("hima_users", AppUtils.toJsonForRealm(himaUsers))
                        putInt("position", position)
                    }
            }
        }
    }
}
