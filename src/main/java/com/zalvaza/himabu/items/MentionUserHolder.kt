/*
 * Binds a User into a mention list row, showing the avatar and a check icon whose visibility the
 * caller decides per user; row clicks go to the constructor callback.
 */
package com.zalvaza.himabu.items

import android.view.View
import android.widget.ImageView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.util.loadUserAvatar
import jp.bralevio.android.utils.view.ItemHolder

/**
 * メンション一覧のアイテムViewHolder
 */
class MentionUserHolder(private val onItemClick: (User) -> Unit,
                        private val isCheckIconVisible: (User) -> Boolean) : ItemHolder<User>(R.layout.item_mention_user) {
    override fun onViewCreated() {
        containerView.onItemClick(onItemClick)
    }

    override fun isItemOf(item: Any?): Boolean {
        return item is User
    }

    override fun bindItem(item: User) {
        val profileIcon = containerView.findViewById<ImageView>(R.id.profileIcon)
        profileIcon.loadUserAvatar(item)

        val checkIcon = containerView.findViewById<ImageView>(R.id.checkIcon)
        // Asked again on every bind, so rebinding reflects the current selection; GONE also frees
        // the icon's space.
        checkIcon.visibility = if (isCheckIconVisible(item)) View.VISIBLE else View.GONE
    }
}
