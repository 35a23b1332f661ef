/*
 * Renders one user as a banner row: the avatar, a VIP animation and the nickname, all read from a
 * UserWrapper whose user may be null. The view is wired once in onViewCreated and then filled on
 * every bindItem call, and clicks pass the bound wrapper to onItemClick.
 */
package com.zalvaza.himabu.listitems

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.api.response.UserWrapper
import com.zalvaza.himabu.userlist2.VipAnimationHolder
import com.zalvaza.himabu.util.loadUserAvatar
import jp.bralevio.android.utils.view.ItemHolder

class BannerUserItem(
    private val onItemClick: (UserWrapper) -> Unit

): ItemHolder<UserWrapper>(R.layout.item_banner_user) {

    /**
     * Created on first use, so the lookup runs only after containerView exists; later binds reuse
     * the same holder.
     */
    private val vipAnimationHolder: VipAnimationHolder by lazy {
        VipAnimationHolder(containerView.findViewById<View>(ViewIds.viewVipAnimation))
    }

    override fun isItemOf(item: Any?) = item is UserWrapper

    override fun onViewCreated() {
        containerView.onItemClick(onItemClick)
        // Hidden once per created view, and bindItem never shows it again.
        containerView.findViewById<ImageView>(ViewIds.buttonAction).visibility = View.GONE
    }

    override fun bindItem(item: UserWrapper) {
        containerView.findViewById<ImageView>(ViewIds.imageProfileIcon).apply {
            loadUserAvatar(item.user)
        }
        // A missing user or a null vip flag both count as not VIP.
        vipAnimationHolder.setVipVisible(item.user?.vip ?: false)
        containerView.findViewById<TextView>(ViewIds.textTitle).apply {
            text = item.user?.nickname ?: ""
        }
    }
}
