/*
 * List row for a User that binds the avatar, nickname and VIP animation and passes the click
 * callback to the row's onItemClick. The VIP holder is created lazily through
 * VipAnimationHolderProvider on first bind, after the row view exists.
 */
package com.zalvaza.himabu.account.restore

import android.widget.ImageView
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.util.loadUserAvatar
import jp.bralevio.android.utils.view.ItemHolder

class RestoreUserViewHolder(private var onItemClick: (User) -> Unit)
    : ItemHolder<User>(R.layout.item_restore_user) {

    private val vipAnimationHolder by lazy(VipAnimationHolderProvider(this))

    override fun onViewCreated() {
        containerView.onItemClick(onItemClick)
    }


    override fun bindItem(item: User) {
        containerView!!.findViewById<ImageView>(ViewIds.imageProfileIcon).loadUserAvatar(item)
        containerView!!.findViewById<TextView>(ViewIds.textNickname).text = item.nickname
        // The first call here creates the lazy holder.
        vipAnimationHolder.setVipVisible(item.vip)
    }

    /**
     * Accepts only User instances and rejects null and every other type.
     */
    override fun isItemOf(item: Any?): Boolean {
        return item is User
    }
}
