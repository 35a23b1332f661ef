/*
 * Supplies the VipAnimationHolder for the owner's lazy property by wrapping the viewVipAnimation
 * view. It throws if the owner's containerView is still null when invoked.
 */
package com.zalvaza.himabu.account.restore

import android.view.View
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.userlist2.VipAnimationHolder

internal class VipAnimationHolderProvider(private val owner: RestoreUserViewHolder) : Function0<VipAnimationHolder> {
    override fun invoke(): VipAnimationHolder {
        val view = owner.containerView!!.findViewById<View>(ViewIds.viewVipAnimation)
        return VipAnimationHolder(view)
    }
}
