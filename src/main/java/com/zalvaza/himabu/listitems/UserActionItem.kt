/*
 * Renders a user row with an action button, accept/reject buttons and a swipe-to-reveal action,
 * all driven by caller-supplied functions. onViewCreated wires the click targets and drawables
 * once per view. bindItem then asks those functions what to show for each user and sets
 * visibilities and texts. The action button's holder is shared across binds and reads the
 * currently bound item when it is clicked. An optional SlideStateController is attached on every
 * bind so it can track the row's swipe layout.
 */
package com.zalvaza.himabu.listitems

import com.d.lib.slidelayout.SlideLayout
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.common.custom.SlideStateController
import com.zalvaza.himabu.userlist2.ActionButtonHolder
import com.zalvaza.himabu.extension.buildStatusText
import com.zalvaza.himabu.extension.getColor
import com.zalvaza.himabu.extension.nameAndBadge
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.util.loadUserAvatar
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ui.shape.SelectorDrawable
import jp.bralevio.android.utils.view.ItemHolder
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.lazyNone

/**
 * Every callback and provider except account has a default: a no-op or a null result. A caller
 * passes only the behaviour it needs, and the matching part of the row stays hidden or inert.
 */
class UserActionItem(
    private val account: SessionManager,
    private val swipeListener: SlideStateController? = null,
    private val isAcceptRejectVisible: (User) -> Boolean = IsAcceptRejectHidden,
    private val getActionButtonType: (User) -> ActionButtonHolder.FollowState? = NullActionButtonType,
    private val getSwipeActionTitle: (User) -> String? = NullSwipeActionTitle,
    private val onItemClick: (User) -> Unit = NoOpItemClick,
    private val onActionClick: (User) -> Unit = NoOpActionClick,
    private val onSwipeActionClick: (User) -> Unit = NoOpSwipeActionClick,
    private val onAcceptClick: (User) -> Unit = NoOpAcceptClick,
    private val onRejectClick: (User) -> Unit = NoOpRejectClick

): ItemHolder<User>(R.layout.item_user_action) {

    /**
     * Built on first use, so a row whose users never get an action type never creates it. The
     * click reads getItem() at click time, so it acts on whichever user is bound now, and nothing
     * happens if none is.
     */
    private val actionButtonHolder: ActionButtonHolder by lazyNone {
        ActionButtonHolder(
                containerView.findViewById<FrameLayout>(ViewIds.actionButton),
                small = false
        ) {
            getItem()?.let { onActionClick(it) }
        }
    }

    override fun isItemOf(item: Any?) = item is User

    /**
     * Runs once per created view. The click handlers and drawables set here persist across
     * rebinds, and bindItem only toggles visibility and text.
     */
    override fun onViewCreated() {
        val cardView = containerView.findViewById<ConstraintLayout>(ViewIds.viewContent)
        cardView.onItemClick(onItemClick)
        val acceptView = containerView.findViewById<ImageView>(ViewIds.imageAccept)
        acceptView.onItemClick(onAcceptClick)
        acceptView.setImageDrawable(
                acceptView.context.getIcon(R.drawable.ic_check, R.color.ic_blue)
        )
        acceptView.background = SelectorDrawable(
                resources = acceptView.resources,
                baseRes = R.color.surface,
                borderRes = R.color.button_border_blue,
                cornerRadiusDp = 1f
        )
        val rejectView = containerView.findViewById<ImageView>(ViewIds.imageReject)
        rejectView.onItemClick(onRejectClick)
        rejectView.setImageDrawable(
                rejectView.context.getIcon(R.drawable.ic_close, R.color.ic_red)
        )
        rejectView.background = SelectorDrawable(
                resources = rejectView.resources,
                baseRes = R.color.surface,
                borderRes = R.color.button_border_red,
                cornerRadiusDp = 1f
        )
        val swipeTextView = containerView.findViewById<TextView>(ViewIds.textSwipeAction)
        // The slide layout is closed before the callback runs, so the row is back at rest whatever
        // the callback does next.
        swipeTextView.onItemClick { user ->
            containerView.findViewById<SlideLayout>(ViewIds.swipe).close()
            onSwipeActionClick(user)
        }
    }

    override fun bindItem(item: User) {
        val actionType = getActionButtonType(item)
        val isAcceptRejectVisible = this.isAcceptRejectVisible(item)
        // A null type leaves the holder's previous state untouched, but the button is hidden
        // below, so no stale state is shown.
        actionType?.let { actionButtonHolder.setState(it) }
        // Accept/reject wins over the action button. With visible=true and any type the button is
        // GONE. With visible=false and a null type it is GONE. Only visible=false with a non-null
        // type makes it VISIBLE.
        containerView.findViewById<FrameLayout>(ViewIds.actionButton).visibility = when {
            isAcceptRejectVisible -> View.GONE
            actionType == null -> View.GONE
            else -> View.VISIBLE
        }
        // Accept and reject always share one visibility, the same predicate result.
        containerView.findViewById<ImageView>(ViewIds.imageAccept).visibility = when {
            isAcceptRejectVisible -> View.VISIBLE
            else -> View.GONE
        }
        containerView.findViewById<ImageView>(ViewIds.imageReject).visibility = when {
            isAcceptRejectVisible -> View.VISIBLE
            else -> View.GONE
        }
        containerView.findViewById<TextView>(ViewIds.textName).apply {
            text = item.nameAndBadge(this@UserActionItem.context)
        }
        containerView.findViewById<ImageView>(ViewIds.imageAvatar).apply {
            loadUserAvatar(item)
        }
        containerView.findViewById<TextView>(ViewIds.textStatus).apply {
            // The status depends on the session's current user as well as on the row's school
            // type, grade and prefecture, so the same row can read differently for different
            // viewers.
            text = buildStatusText(this@UserActionItem.resources, account.currentUser, item.schoolType(),
                    item.schoolGrade(), item.prefecture)
        }
        containerView.findViewById<TextView>(ViewIds.textStatus).apply {
            setTextColor(item.schoolType().getColor(this@UserActionItem.context))
        }
        // Computed once and used both to enable swiping and as the revealed label.
        val swipeTitle = getSwipeActionTitle(item)
        containerView.findViewById<SlideLayout>(ViewIds.swipe).apply {
            // Swiping works only when a controller exists and the title is non-null. For example,
            // with a controller but a null title, the row cannot slide.
            setEnable(swipeListener != null && swipeTitle != null)
        }
        // Attached on every bind, even when sliding is disabled, so the controller always sees the
        // recycled view's current layout.
        swipeListener?.let {
            containerView.findViewById<SlideLayout>(ViewIds.swipe).let(it::attachSlide)
        }
        containerView.findViewById<TextView>(ViewIds.textSwipeAction).apply {
            // Cleared to empty when there is no title, so a recycled row does not keep an earlier
            // user's label.
            text = swipeTitle ?: ""
        }
    }
}
