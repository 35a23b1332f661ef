/*
 * Switches a video cover to its name-only state by hiding the user-info layout and showing the
 * name label. The no-camera placeholder reappears only when the cover's noCameraViewVisibleAllowed
 * is true.
 */
package com.zalvaza.himabu.call.customview

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalvaza.himabu.ViewIds

class ShowUserNameAction(private val coverView: VideoCoverView) : () -> Unit {
    override fun invoke() {
        coverView.noCameraView.visibility = if (coverView.noCameraViewVisibleAllowed) View.VISIBLE else View.GONE

        coverView.findViewById<ConstraintLayout>(ViewIds.userInfoView).visibility = View.GONE
        coverView.findViewById<TextView>(ViewIds.userNameView).visibility = View.VISIBLE
    }
}
