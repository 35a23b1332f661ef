/*
 * Runs a circular reveal on the popup content after its first layout, once its size is known;
 * ReplyInfoPopup registers it right after showing the popup.
 */
package com.zalvaza.himabu.post.viewholder

import android.os.Build
import android.view.View
import android.view.ViewAnimationUtils
import androidx.annotation.RequiresApi
import jp.bralevio.android.utils.view.screenSize

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class CircularRevealListener internal constructor(private val owner: ReplyInfoPopup, private val view: View) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Unregisters first, so later layout passes never replay the animation.
        view.removeOnLayoutChangeListener(this)
        view.visibility = View.INVISIBLE
        // Grows from the top-left corner, from radius 0 to screenSize.x.
        val reveal = ViewAnimationUtils.createCircularReveal(view, 0, 0, 0f, owner.context.screenSize.x.toFloat())
        reveal.duration = 300
        view.visibility = View.VISIBLE
        reveal.start()
    }
}
