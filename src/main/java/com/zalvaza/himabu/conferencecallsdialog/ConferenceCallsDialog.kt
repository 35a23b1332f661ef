/*
 * A swipeable dialog that pages through conference-call posts, with a second kind of page built by
 * NativeAdSwipeDialog. newInstance stores the posts as JSON in the arguments, and onViewCreated
 * decodes them into the adapter. The adapter is built in init from two page factories wired to
 * this dialog's methods. A call page's menu stores its post in selectedPost and opens a bottom
 * sheet. onItemClick then reports, blocks or opens the conversation for that post. Joining hands
 * the post to a ParentCallback parent and closes the dialog. A block removes the post on success
 * or shows an error dialog on failure.
 */
package com.zalvaza.himabu.conferencecallsdialog

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.base.fragment.BaseSwipeDialog
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.post.activity.ConversationActivity
import com.zalvaza.himabu.report.ReportActivity
import com.zalvaza.himabu.ads.NativeAdSwipeDialog
import com.zalvaza.himabu.util.AppUtils
import io.reactivex.functions.Consumer
import jp.bralevio.android.utils.view.ItemAdapter

class ConferenceCallsDialog : BaseSwipeDialog(), BottomSheetMenuDialog.OnMenuItemClickListener {
    /**
     * Set when a post menu opens and read when a menu action arrives. One field serves every page,
     * so the last menu opened wins.
     */
    private var selectedPost: Post? = null

    /**
     * Assigned in the init block below. The factories keep only the dialog reference and read
     * account and prefs when a page is built, not during construction.
     */
    private val createAdapter: ItemAdapter

    override fun createAdapter(): ItemAdapter = createAdapter

    /** Shows bottom sheet menu */
    private fun showMenu() {
        // REMOVE_AD is the only action here; onItemClick sends it to the VIP screen.
        val actions = listOf<BottomSheetMenuDialog.ActionType>(BottomSheetMenuDialog.ActionType.REMOVE_AD)
        BottomSheetMenuDialog.createDialog(actions).show(childFragmentManager, "menu")
    }

    /** Blocks user on given [post] */
    private fun blockUser(post: Post) {
        // Does nothing when the post has no user.
        post.user?.run {
            // On success JoinCallConsumer removes the post from the pages; a failure goes to
            // ErrorConsumer's error dialog.
            addDisposable(
                    profile.blockUser(requireContext(), progressDialogManager, this)
                            .subscribe(JoinCallConsumer(this@ConferenceCallsDialog, post), ErrorConsumer(this@ConferenceCallsDialog))
            )
        }
    }

    /** Passes the given [post] to the parent fragment and closes the dialog */
    private fun notifyParent(post: Post) {
        // If the parent fragment doesn't implement ParentCallback, the post goes nowhere, but the
        // dialog still closes.
        val callback = parentFragment as? ConferenceCallsDialog.ParentCallback
        callback?.onPostSelected(post)
        dismiss()
    }

    /** Reports the owner of the given [post] */
    private fun reportPost(post: Post) {
        post.user?.run {
            // Sends the post and its user as JSON extras with a fixed type code. Does nothing when
            // the post has no user.
            startActivity(
                    Intent(context, ReportActivity::class.java)
                            .putExtra("type", 444)
                            .putExtra("post", toJson(post))
                            .putExtra("user", toJson(this))
            )
        }
    }

    /** Opens conversation inside of the given [post] */
    private fun openConversation(post: Post) {
        ConversationActivity.startPost(requireContext(), post.id)
    }

    /** Shows conference call menu */
    private fun showPostMenu(post: Post) {
        // Remembered so the action picked later in the sheet applies to this post.
        selectedPost = post
        val actions = listOf<BottomSheetMenuDialog.ActionType>(BottomSheetMenuDialog.ActionType.CONFERENCE_INFO_BLOCK, BottomSheetMenuDialog.ActionType.CONFERENCE_INFO_REPORT, BottomSheetMenuDialog.ActionType.CONFERENCE_INFO_DETAIL)
        BottomSheetMenuDialog.createDialog(actions).show(childFragmentManager, "menu")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws when the dialog was created without arguments; newInstance always sets them.
        val posts = arguments!!.getString("posts")
        if (posts != null) {
            // A missing "posts" string leaves the adapter's items untouched.
            createAdapter.items = AppUtils.fromJsonWithRealm(posts, Array<Post>::class.java).asList()
        }
        // A missing position reads as 0.
        setCurrentItem(arguments!!.getInt("position"))
        restoreSelection()
    }

    override fun onItemClick(actionType: BottomSheetMenuDialog.ActionType) {
        // Post actions are skipped while no post menu has been opened. Any action type not listed
        // here throws IllegalStateException.
        when (actionType) {
            BottomSheetMenuDialog.ActionType.CONFERENCE_INFO_REPORT -> selectedPost?.run(::reportPost)
            BottomSheetMenuDialog.ActionType.CONFERENCE_INFO_BLOCK -> selectedPost?.run(::blockUser)
            BottomSheetMenuDialog.ActionType.CONFERENCE_INFO_DETAIL -> selectedPost?.run(::openConversation)
            BottomSheetMenuDialog.ActionType.REMOVE_AD -> navigator.openVip()
            else -> throw IllegalStateException("Unknown actionType: $actionType")
        }
    }

    /** Opens profile view of the given [user] */
    private fun openUserProfile(user: User) {
        navigator.openProfileOfUser(user)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Implemented by the parent fragment to receive the post chosen with the join button.
     */
    interface ParentCallback {

        /** Performs action when user opens post */
        fun onPostSelected(post: Post)
    }

    companion object {

        /** Creates a new instance of the [ConferenceCallsDialog] */
        fun newInstance(posts: List<Post>, position: Int) = ConferenceCallsDialog().apply {
            val args = Bundle()
            // Encoded with the Realm-aware JSON helper, matching the decoder in onViewCreated.
            args.putString("posts", AppUtils.toJsonForRealm(posts))
            args.putInt("position", position)
            arguments = args
        }
    }

    init {
        // One factory builds call pages and the other builds NativeAdSwipeDialog pages. Both hold
        // this dialog, so their callbacks reach its private methods.
        createAdapter = ItemAdapter(ActionsFactory(this), ViewModelFactory(this))
    }

    /** Builds a conference call page whose buttons act on this dialog. */
    private class ActionsFactory(private val dialog: ConferenceCallsDialog) : () -> ConferenceCallItemHolder {
        /**
         * Background taps close the dialog and avatars open profiles. Join hands the post to the
         * parent, and the menu button opens the post menu.
         */
        override fun invoke() = ConferenceCallItemHolder(
                dialog.account,
                dialog.prefs,
                DismissAction(dialog),
                dialog::openUserProfile,
                dialog::notifyParent,
                dialog::showPostMenu
        )
    }

    /** Builds a native ad page: its background closes the dialog and its menu offers ad removal. */
    private class ViewModelFactory(private val dialog: ConferenceCallsDialog) : () -> NativeAdSwipeDialog {
        override fun invoke() = NativeAdSwipeDialog(DismissAction(dialog), dialog::showMenu)
    }

    /** After the post's user is blocked, that post leaves the pages. */
    private class JoinCallConsumer(
            private val dialog: ConferenceCallsDialog,
            private val post: Post
    ) : Consumer<EmptyResponse> {
        override fun accept(response: EmptyResponse) = dialog.removeItem(post)
    }

    /** Shows a failed block in the error dialog. */
    private class ErrorConsumer(private val dialog: ConferenceCallsDialog) : Consumer<Throwable> {
        override fun accept(error: Throwable) = dialog.showErrorDialog(error)
    }
}
