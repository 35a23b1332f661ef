/*
 * Binds one UserWrapper into a hima user card: avatar, cover, name with badge, a colored status
 * line, the bio and an action button. Click handlers for the card, avatar and menu button are
 * wired once when the view is created. The action button's handler is reset on each bind. Whether
 * the card shows the signed-in user decides if the menu button appears and whether the action
 * opens the profile or a chat.
 */
package com.zalvaza.himabu.himachat

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.api.response.UserWrapper
import com.zalvaza.himabu.extension.buildStatusText
import com.zalvaza.himabu.extension.getColor
import com.zalvaza.himabu.extension.nameAndBadge
import com.zalvaza.himabu.util.loadImageFromUrl
import com.zalvaza.himabu.util.loadUserAvatar
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.ItemHolder

class HimaUserHolder(
    private val account: SessionManager,
    private val onBackgroundClick: () -> Unit,
    private val onProfileClick: (UserWrapper) -> Unit,
    private val onChatClick: (UserWrapper) -> Unit,
    private val onPopupClick: (UserWrapper) -> Unit
) : ItemHolder<UserWrapper>(R.layout.item_hima_user) {

    override fun isItemOf(item: Any?) = item is UserWrapper

    override fun onViewCreated() {
        // The background callback takes no arguments, unlike the avatar and menu callbacks, which
        // take a UserWrapper.
        containerView.findViewById<FrameLayout>(ViewIds.layoutBackground).let {
            it.onClick(onBackgroundClick)
        }
        containerView.findViewById<ImageView>(ViewIds.imageProfileIcon)
            .onItemClick(onProfileClick)
        containerView.findViewById<ImageView>(ViewIds.buttonMenu)
            .onItemClick(onPopupClick)
    }

    override fun bindItem(item: UserWrapper) {
        // A wrapper without a user binds nothing.
        val user = item.user ?: return

        containerView.findViewById<ImageView>(ViewIds.imageProfileIcon).let {
            it.loadUserAvatar(user)
        }
        containerView.findViewById<ImageView>(ViewIds.imageCover).let {
            it.loadImageFromUrl(user.coverImageThumbnail)
        }
        containerView.findViewById<TextView>(ViewIds.textNickname).text =
            user.nameAndBadge(context)

        val currentUser = account.currentUser

        val schoolType = user.schoolType()
        containerView.findViewById<TextView>(ViewIds.textStatus).apply {
            // The status text depends on the viewer as well as on the shown user. Its color
            // follows the shown user's school type.
            text = buildStatusText(
                resources,
                currentUser,
                schoolType,
                user.schoolGrade(),
                user.prefecture
            )
            setTextColor(schoolType.getColor(context))
        }

        containerView.findViewById<TextView>(ViewIds.textBio).text =
            user.biography?.takeIf { it.isNotEmpty() }
                ?: context.getString(R.string.common_no_select)

        // This is false when no one is signed in, so in that case every card shows the menu and
        // the chat action.
        val isMyself = currentUser != null && user.id == currentUser.id

        containerView.findViewById<ImageView>(ViewIds.buttonMenu).visibility =
            if (isMyself) View.GONE else View.VISIBLE
        containerView.findViewById<TextView>(ViewIds.buttonAction).apply {
            setText(if (isMyself) R.string.chat_hima_see_my_profile else R.string.chat_hima_chat_to_user)
            // The listener is set on every bind so that it captures this item and its isMyself
            // value rather than those of a recycled card.
            this.onClick {
                if (isMyself) {
                    onProfileClick(item)
                } else {
                    onChatClick(item)
                }
            }
        }
    }
}
