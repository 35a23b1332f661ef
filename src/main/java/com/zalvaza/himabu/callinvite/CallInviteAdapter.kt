/*
 * Binds one User into an invite row: avatar, nickname, and an invite button whose label and
 * enabled state depend on whether the user's id is in the list fixed at construction.
 */
package com.zalvaza.himabu.callinvite

import com.zalvaza.himabu.R
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.util.loadUserAvatar
import jp.bralevio.android.utils.view.ItemHolder
import kotlinx.android.synthetic.main.item_call_invite.*

class CallInviteAdapter(
    private val invitedIds: List<Long>,
    private val onProfileClick: (User) -> Unit,
    private val onInviteClick: (User) -> Unit
) : ItemHolder<User>(R.layout.item_call_invite) {

    // The two click callbacks are wired here once per view, not on every bind.
    override fun onViewCreated() {
        profileIcon.onItemClick(onProfileClick)
        inviteButton.onItemClick(onInviteClick)
    }

    override fun bindItem(item: User) {
        profileIcon.loadUserAvatar(item)
        name.text = item.nickname
        // Users who are already invited get a disabled button labelled as invited.
        val invited = invitedIds.contains(item.id)
        inviteButton.isEnabled = !invited
        inviteButton.setText(if (invited) R.string.common_invited else R.string.common_invite)
    }

    override fun isItemOf(item: Any?): Boolean = item is User
}
