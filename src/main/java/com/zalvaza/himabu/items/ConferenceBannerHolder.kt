/*
 * Binds a Post with an ongoing conference call into a banner row showing the caller's avatar, a
 * VIP marker, an action button styled by call type and a member-count title. The call type sets
 * both the button look and the capacity that picks between a full message and a joining count. Row
 * clicks go to the constructor callback, and binding the item at position 0 also shows the
 * call-timeline tooltip.
 */
package com.zalvaza.himabu.items

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.userlist2.VipAnimationHolder
import com.zalvaza.himabu.util.loadUserAvatar
import com.zalvaza.himabu.util.TooltipHelper
import app.ui.shape.SolidShapeDrawable
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.ItemHolder

/**
 * ユーザリスト・コール開催中のItemHolder
 */
class ConferenceBannerHolder(private val onItemClick: (Post) -> Unit) : ItemHolder<Post>(R.layout.item_banner_user) {
    /**
     * Built lazily on first use in bindItem, once containerView and its VIP animation view exist.
     */
    private val vipAnimationHolder: VipAnimationHolder by lazy {
        VipAnimationHolder(containerView.findViewById(R.id.viewVipAnimation))
    }

    override fun isItemOf(item: Any?): Boolean {
        return item is Post
    }

    override fun onViewCreated() {
        containerView.onItemClick(onItemClick)
    }

    override fun bindItem(item: Post) {
        val context: Context = containerView.context

        // 通話を掛けるユーザー
        val callPartner = item.user

        // 通話の種類
        val isVideoCall = item.conferenceCall?.callType == "vdo"
        // A missing conferenceCall counts as not video with zero members, so the title shows the
        // joining message for 0.
        val memberCount = item.conferenceCall?.conferenceCallUsersCount ?: 0

        // Video calls are full at 6 members, others at 12; e.g. 6 members on a video call gives
        // call_full, while 6 on a voice call gives the joining message with 6.
        val capacity = if (isVideoCall) 6 else 12

        val profileIcon = containerView.findViewById<ImageView>(R.id.imageProfileIcon)
        profileIcon.loadUserAvatar(callPartner)

        // vipアイコンの表示
        val vip = callPartner?.vip ?: false
        vipAnimationHolder.setVipVisible(vip)

        val imageAction = containerView.findViewById<ImageView>(R.id.buttonAction)
        val resources = imageAction.resources
        val bg = SolidShapeDrawable(resources, if (isVideoCall) R.color.button_bg_blue else R.color.button_bg_green)

        imageAction.background = bg

        val padding = imageAction.dpToPx(if (isVideoCall) 3f else 2f)
        imageAction.setPadding(padding, padding, padding, padding)

        val actionIcon = context.getIcon(
                if (isVideoCall) R.drawable.ic_video else R.drawable.ic_call,
                R.color.ic_1_on_dark)

        imageAction.setImageDrawable(actionIcon)

        val textTitle = containerView.findViewById<TextView>(R.id.textTitle)
        val capacityMessage = if (memberCount >= capacity) {
            context.getString(R.string.call_full)

        } else {
            context.getString(R.string.common_member_joining, memberCount)
        }

        textTitle.text = capacityMessage

        // コールタイムラインのチュートリアルの表示・非表示処理
        if (getPosition() == 0) {
            TooltipHelper.show(context = context,
                targetView = containerView,
                type = TooltipHelper.TooltipType.CALL_TIMELINE,
                duration = 300L)
        }
    }
}
