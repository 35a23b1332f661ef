/*
 * A Runnable that, only while the fragment is resumed, shows the HIMACHAT tooltip on the list's
 * first attached child; an empty list shows nothing.
 */
package com.zalvaza.himabu.chat.fragment

import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.util.TooltipHelper

class FirstItemTooltipRunnable(private val recyclerView: RecyclerView, private val fragment: ChatRoomFragment) : Runnable {
    override fun run() {
        if (fragment.isResumed) {
            recyclerView.children.firstOrNull()?.let { view -> TooltipHelper.show(view.context, view, TooltipHelper.TooltipType.HIMACHAT, 0L) }
        }
    }
}
