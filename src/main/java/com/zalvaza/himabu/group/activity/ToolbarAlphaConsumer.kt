/*
 * Cross-fades the header: the toolbar title takes the given alpha, while the group title and info
 * take one minus it, so 0.25 gives them 0.75.
 */
package com.zalvaza.himabu.group.activity

import android.widget.TextView
import com.zalvaza.himabu.ViewIds

internal class ToolbarAlphaConsumer(private val activity: GroupActivity) : io.reactivex.functions.Consumer<Float> {
    override fun accept(alpha: Float) {
        activity.findViewById<TextView>(ViewIds.toolbarTitle).alpha = alpha
        activity.findViewById<TextView>(ViewIds.textGroupTitle).alpha = (1.0f - alpha)
        activity.findViewById<TextView>(ViewIds.textGroupInfo).alpha = (1.0f - alpha)
    }
}
