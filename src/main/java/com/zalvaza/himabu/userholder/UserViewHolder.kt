/*
 * Holds one user row. Its views are found once, at construction, and bind fills the name, avatar,
 * colored status text and follow button state from a User. Clicks on the row body report the bound
 * user through onItemClick, which the owner must assign, since the default ignores them. The
 * content and swipe views are nullable, so layouts without them still work.
 */
package com.zalvaza.himabu.userholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.d.lib.slidelayout.SlideLayout
import com.zalvaza.himabu.HimabuApplication
import com.zalvaza.himabu.R
import com.zalvaza.himabu.extension.buildStatusText
import com.zalvaza.himabu.extension.getColor
import com.zalvaza.himabu.extension.nameAndBadge
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.util.loadUserAvatar
import com.zalvaza.himabu.userlist2.ActionButtonHolder
import jp.bralevio.android.utils.view.onClick

class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val appComponent = HimabuApplication.account

    /**
     * Read when the click happens, not at bind time, so reassigning it after bind still takes
     * effect.
     */
    var onItemClick: (User) -> Unit = EmptyUserConsumer

    private val avatarView: ImageView = itemView.findViewById(R.id.imageAvatar)
    private val nameView: TextView = itemView.findViewById(R.id.textName)
    private val statusView: TextView = itemView.findViewById(R.id.textStatus)
    private val contentView: ViewGroup? = itemView.findViewById(R.id.viewContent)
    val swipeActionView: TextView? = itemView.findViewById(R.id.textSwipeAction)

    val swipeLayout: SlideLayout? = itemView.findViewById(R.id.swipe)
    val actionButton: View = itemView.findViewById(R.id.actionButton)
    /**
     * Starts with a no-op click action; every bind sets its follow state again.
     */
    val actionController = ActionButtonHolder(actionButton, false, onClick = EmptyAction)

    fun bind(user: User) {
        val context = itemView.context
        val resources = context.resources
        nameView.text = user.nameAndBadge(context)

        avatarView.loadUserAvatar(user)

        statusView.text = buildStatusText(
            resources,
            appComponent.currentUser,
            user.schoolType(),
            user.schoolGrade(),
            user.prefecture
        )

        statusView.setTextColor(user.schoolType().getColor(context))

        (contentView ?: itemView).onClick {
            // Attached to contentView when present, otherwise to the whole row, and replaced on
            // each bind so a recycled holder reports its current user.
            onItemClick(user)
        }

        actionController.setState(ActionButtonHolder.FollowState.fromUser(user))
    }
}
