/*
 * Defers the animator's add-finished dispatch for one view holder until the Runnable is run.
 */
package com.zalvaza.himabu.call.activity

import androidx.recyclerview.widget.RecyclerView

/**
 * Runs [WebRtcActivity.CallItemAnimator.dispatchAddFinished] for [viewHolder].
 */
internal class ItemAddRunnable(
    private val owner: WebRtcActivity.CallItemAnimator,
    private val viewHolder: RecyclerView.ViewHolder
) : Runnable {
    override fun run() {
        owner.dispatchAddFinished(viewHolder)
    }
}
