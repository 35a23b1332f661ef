/*
 * Switches a video cover to its user-info state by hiding the no-camera placeholder and the name
 * label and showing the user-info layout. ShowUserNameAction does the reverse.
 */
package com.zalvaza.himabu.call.customview

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalvaza.himabu.ViewIds

class ShowUserInfoAction(private val coverView: VideoCoverView) : () -> Unit {
    override fun invoke() {
        coverView.noCameraView.visibility = View.GONE

        coverView.findViewById<ConstraintLayout>(ViewIds.userInfoView).visibility = View.VISIBLE
        coverView.findViewById<TextView>(ViewIds.userNameView).visibility = View.GONE
    }
}
