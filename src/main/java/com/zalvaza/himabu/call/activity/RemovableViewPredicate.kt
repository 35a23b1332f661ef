package com.zalvaza.himabu.call.activity

import android.view.View
import com.zalvaza.himabu.R
import com.zalvaza.himabu.webrtc.CallState

/**
 * Whether a view may be removed: it is neither the local video view nor the
 * waiting view, and its tag is not one of the call's member ids.
 */
internal class RemovableViewPredicate(
    private val call: CallState
) : (View) -> Boolean {
    override fun invoke(view: View): Boolean = isRemovable(view)

    private fun isRemovable(view: View): Boolean {
        // Both fixed views are always kept; any other view stays only while its tag equals a
        // current member id.
        return view.id != R.id.myVideoView &&
            view.id != R.id.waitingView &&
            !call.memberIds.contains(view.tag)
    }
}
