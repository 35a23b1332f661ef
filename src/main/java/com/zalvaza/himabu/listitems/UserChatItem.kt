/*
 * Shows a user row by delegating to a wrapped UserBigAdapter and adds a chat button whose clicks
 * pass the bound UserWrapper to onChatButtonClick. View creation and binding both go through the
 * inner adapter, so this holder and it share one view.
 */
package com.zalvaza.himabu.listitems

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.api.response.UserWrapper
import com.zalvaza.himabu.model.realm.User
import jp.bralevio.android.utils.view.ItemHolder

class UserChatItem(
    user: User?,
    onItemClick: (User) -> Unit,
    onPopupButtonClick: (User) -> Unit,
    private val onChatButtonClick: (UserWrapper) -> Unit

): ItemHolder<UserWrapper>() {

    /**
     * Built at construction with the user and callbacks passed in, and reused for every bind of
     * this holder.
     */
    private val userItem = UserBigAdapter(user, onItemClick, onPopupButtonClick)

    override fun createView(parent: ViewGroup): View {
        // The inner adapter is attached to the parent and its view is returned as this holder's
        // view. The lookups in onViewCreated therefore search the wrapped item's layout.
        return userItem.apply { attachTo(parent) }.containerView
    }

    override fun onViewCreated() {
        containerView.findViewById<TextView>(ViewIds.chatButton).apply {
            visibility = View.VISIBLE
        }
        containerView.findViewById<TextView>(ViewIds.chatButton).let { cardView ->
            cardView.onItemClick(onChatButtonClick)
        }
    }

    override fun isItemOf(item: Any?): Boolean {
        return item is UserWrapper
    }

    override fun bindItem(item: UserWrapper) {
        // Passes this holder's position and the wrapped user, which can be null, straight through
        // to the inner adapter.
        userItem.bind(getPosition(), item.user)
    }
}
