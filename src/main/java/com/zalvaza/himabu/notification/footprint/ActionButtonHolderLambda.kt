/*
 * Builds a row's action button holder around the row's action-button container and sends its
 * clicks back to the row through ActionClickLambda.
 */
package com.zalvaza.himabu.notification.footprint

import android.widget.FrameLayout
import com.zalvaza.himabu.userlist2.ActionButtonHolder
import kotlinx.android.synthetic.main.item_footprint.*

internal class ActionButtonHolderLambda(val holder: FootprintViewHolder) : (() -> ActionButtonHolder) {
    override fun invoke(): ActionButtonHolder {
        val container: FrameLayout = holder.actionButton
        return ActionButtonHolder(container, false, ActionClickLambda(this))
    }
}
