/*
 * Shows a tutorial overlay whose hand image bobs up and down without end. The layout is inflated
 * and the dialog window gets a transparent background. A translate animation then moves the hand
 * down by 30 dp over 300 ms and reverses it, repeating indefinitely, so one down-and-back cycle
 * takes 600 ms.
 */
package com.zalvaza.himabu.post.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.fragment.BaseFragment
import jp.bralevio.android.utils.view.dpToPx

class NoReplyTimelineTutorialDialog : BaseFragment() {
    companion object {
        fun newInstance(): NoReplyTimelineTutorialDialog {
            return NoReplyTimelineTutorialDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_no_reply_timeline_tutorial, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skipped when there is no dialog or no window, in which case the default background
        // stays.
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)

        TranslateAnimation(
            0f,
            0f,
            0f,
            dpToPx(30f).toFloat()
        ).also {
            it.duration = 300
            it.repeatCount = Animation.INFINITE
            it.repeatMode = Animation.REVERSE
        }.run {
            view.findViewById<ImageView>(R.id.noReplyTimelineTutorialHand).startAnimation(this)
        }
    }
}
