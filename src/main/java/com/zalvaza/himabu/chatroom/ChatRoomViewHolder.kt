/*
 * Binds one ChatRoom to a chat list row: the icon and title, a one-line preview of the last
 * message, a relative timestamp and an unread badge. One-on-one rooms show the friend's avatar and
 * name, while group rooms show the room icon and the name with a member count. The preview depends
 * on the stored user, which setUser can replace without rebuilding the holder. The three click
 * callbacks come from the constructor and are attached again on every bind.
 */
package com.zalvaza.himabu.chatroom

import android.view.View
import android.view.ViewGroup

import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.BaseViewHolder
import com.zalvaza.himabu.extension.nameAndBadge
import com.zalvaza.himabu.model.realm.ChatRoom
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.util.loadImageFromUrl
import com.zalvaza.himabu.util.loadUserAvatar

import app.device.DateHelper

import jp.bralevio.android.utils.view.onClick

import kotlinx.android.synthetic.main.item_chatroom.*

class ChatRoomViewHolder(
    parent: ViewGroup,
    user: User?,
    private val onProfileClick: (ChatRoom) -> Unit,
    private val onItemClick: (ChatRoom) -> Unit,
    private val onItemLongClick: (ChatRoom) -> Unit
) : BaseViewHolder<ChatRoom>(R.layout.item_chatroom, parent) {

    // Mutable so the holder can be rebound after the signed-in user changes; while it is null, no
    // message preview is shown.
    private var user: User? = user

    fun setUser(user: User?) {
        this.user = user
    }

    override fun onBind(item: ChatRoom) {
        if (!item.isGroup) {
            imageIcon.loadUserAvatar(item.friend)
            textName.text =
                item.friend?.nameAndBadge(context) ?: "Unknown" //TODO: i18n
        } else {
            imageIcon.loadImageFromUrl(item.iconThumbnail)
            // For example, a group named "Team" with 3 members is shown as "Team(3)".
            val name = "${item.name}(${item.members.size})"
            textName.text = name
        }
        // With no user the last message is treated as absent, so its type is null and the when
        // below falls to its else branch, leaving the preview empty.
        val lastMessage = if (user != null) item.lastMessage else null
        // Chooses between the sent and received wording for non-text messages by comparing the
        // message author with the stored user.
        val isMyMessage = (lastMessage?.userId == this.user?.id)

        textMessage.text = when (lastMessage?.messageType) {
            "text" -> lastMessage?.text
            "image", "eternal_image" -> if (isMyMessage) context.getString(R.string.chat_message_sent_image) else context.getString(
                R.string.chat_message_got_image
            )
            "call", "individual_call" -> if (isMyMessage) context.getString(R.string.chat_message_called) else context.getString(
                R.string.chat_message_call
            )
            "screenshot_warning" -> if (isMyMessage) context.getString(R.string.chat_message_screenshot_self) else context.getString(
                R.string.chat_message_screenshot
            )
            "gif" -> if (isMyMessage) context.getString(R.string.chat_message_sent_gif) else context.getString(
                R.string.chat_message_got_gif
            )
            "sticker" -> if (isMyMessage) context.getString(R.string.chat_message_sent_sticker) else context.getString(
                R.string.chat_message_got_sticker
            )
            else -> ""
        }

        textTime.text = DateHelper.getRelativeTimeFromSeconds(item.updatedAt)

        // A count of 0 or less hides the badge, but its text is still set.
        textUnread.visibility =
            if (item.unreadCount > 0) View.VISIBLE else View.GONE
        textUnread.text = item.unreadCount.toString()

        // Listeners are set on every bind because a recycled holder must call back with its
        // current item, not an earlier one.
        imageIcon.onClick { onProfileClick.invoke(item) }
        itemView.onClick { onItemClick.invoke(item) }
        itemView.setOnLongClickListener {
            onItemLongClick.invoke(item)
            // Returning true consumes the long press, so the normal click callback does not also
            // fire.
            true
        }
    }
}
