/*
 * Binds one User into a suggested-user card: the name with its badge, a status line coloured by
 * school type, a cover thumbnail, an avatar with a VIP animation and a follow action button. Both
 * sub-holders are created lazily on the first bind and reused for every later user. A click on the
 * card goes to onItemClick, and a click on the button goes to onActionClick.
 */
package com.zalvaza.himabu.userlist2

import android.widget.ImageView
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.extension.buildStatusText
import com.zalvaza.himabu.extension.getColor
import com.zalvaza.himabu.extension.nameAndBadge
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.util.loadImageFromUrl
import com.zalvaza.himabu.util.loadUserAvatar
import jp.bralevio.android.utils.view.ItemHolder

class SuggestedUserHolder(
        private val user: User?,
        private val onItemClick: (User) -> Unit,
        private val onActionClick: (User) -> Unit
) : ItemHolder<User>(R.layout.item_user_suggested) {

    /**
     * Created on first use inside bindItem and kept for the life of the holder.
     */
    private val vipAnimationHolder by lazy {
        VipAnimationHolder(containerView.findViewById(ViewIds.vipAnimationView))
    }

    /**
     * Built once per holder. onClick reads the bound item at click time, so after rebinding it acts on the
     * current user; a null item is ignored.
     */
    private val actionButtonHolder by lazy {
        ActionButtonHolder(
                containerView = containerView.findViewById(ViewIds.actionButton),
                small = false,
                onClick = {
                    // acts on the currently bound user
                    getItem()?.let { onActionClick(it) }
                }
        )
    }

    override fun isItemOf(item: Any?) = item is User

    override fun onViewCreated() {
        // Registered once, when the view is created, rather than on every bind.
        containerView.onItemClick(onItemClick)
    }

    override fun bindItem(item: User) {
        // title
        val nickname = containerView.findViewById<TextView>(ViewIds.nickname)
        nickname.text = item.nameAndBadge(containerView.context)

        // text
        val textText = containerView.findViewById<TextView>(ViewIds.statusText)
        textText.text = buildStatusText(
                containerView.resources,
                user,
                item.schoolType(),
                item.schoolGrade(),
                item.prefecture
        )
        // The user's school type sets the status text colour, and the cover below reuses that
        // colour.
        containerView.findViewById<TextView>(ViewIds.statusText).setTextColor(item.schoolType().getColor(containerView.context))

        // cover
        containerView.findViewById<ImageView>(ViewIds.cover).apply {
            // Copies the status text colour set just above, so this line must run after that
            // setTextColor call.
            setBackgroundColor(containerView.findViewById<TextView>(ViewIds.statusText).currentTextColor)
            loadImageFromUrl(item.coverImageThumbnail)
        }

        // action
        actionButtonHolder.setState(
                ActionButtonHolder.FollowState.fromUser(item)
        )

        // Profile icon
        vipAnimationHolder.setVipVisible(item.vip)

        containerView.findViewById<ImageView>(ViewIds.profileIcon).apply {
            loadUserAvatar(item)
        }
    }
}
