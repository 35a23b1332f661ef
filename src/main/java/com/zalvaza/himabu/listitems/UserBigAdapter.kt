/*
 * Binds a User into the item_user_big card: name with badge, an optional biography, a status line
 * coloured by school type, a VIP animation, the avatar and the cover image. The user passed to the
 * constructor is used only to build the status text; every other value comes from the bound item.
 * Taps on the card and taps on the other button go to two separate callbacks.
 */
package com.zalvaza.himabu.listitems

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.userlist2.VipAnimationHolder
import com.zalvaza.himabu.extension.buildStatusText
import com.zalvaza.himabu.extension.getColor
import com.zalvaza.himabu.extension.nameAndBadge
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.util.loadImageFromUrl
import com.zalvaza.himabu.util.loadUserAvatar
import jp.bralevio.android.utils.view.ItemHolder

class UserBigAdapter(
    private val user: User?,
    private val onItemClick: (user: User) -> Unit,
    private val onPopupButtonClick: ((user: User) -> Unit)
) : ItemHolder<User>(R.layout.item_user_big) {

    /**
     * Lazy, so the view lookup happens on first use in bindItem, and the same holder object is
     * reused on every later bind.
     */
    private val vipAnimationHolder by lazy { VipAnimationHolder(containerView.findViewById(ViewIds.vipAnimationView)) }

    override fun isItemOf(item: Any?): Boolean = item is User

    override fun onViewCreated() {
        // The chat button is hidden once here, and nothing in this holder shows it again.
        containerView.findViewById<TextView>(ViewIds.chatButton).visibility = GONE

        containerView.onItemClick(onItemClick)
        containerView.findViewById<ImageView>(ViewIds.otherButton).onItemClick(onPopupButtonClick)
    }

    override fun bindItem(item: User) {
        // Null, empty or whitespace-only text counts as no biography, and that hides both the bio
        // text and its divider.
        val hasBio = item.biography.isNullOrBlank().not()

        containerView.findViewById<TextView>(ViewIds.nickname).text = item.nameAndBadge(containerView.context)
        containerView.findViewById<TextView>(ViewIds.bioText).text = item.biography
        containerView.findViewById<TextView>(ViewIds.bioText).visibility = if (hasBio) VISIBLE else GONE
        containerView.findViewById<View>(ViewIds.viewBioDivider).visibility = if (hasBio) VISIBLE else GONE
        containerView.findViewById<TextView>(ViewIds.statusText).run {
            text = buildStatusText(
                containerView.resources,
                user,
                item.schoolType(),
                item.schoolGrade(),
                item.prefecture
            )
            // The same school-type colour tints the status text and fills the cover's background,
            // which sits behind the cover image loaded below.
            val c = item.schoolType().getColor(containerView.context)
            setTextColor(c)
            containerView.findViewById<ImageView>(ViewIds.cover).setBackgroundColor(c)
        }

        vipAnimationHolder.setVipVisible(item.vip)
        containerView.findViewById<ImageView>(ViewIds.profileIcon).loadUserAvatar(item)
        containerView.findViewById<ImageView>(ViewIds.cover).loadImageFromUrl(item.coverImageThumbnail)
    }
}
