/*
 * Timed task that shows the next tip, plays the ear animation, then posts whatever hideRunnable
 * the item holds at that moment again after 5000 ms, so rotation repeats.
 */
package com.zalvaza.himabu.setting.item

import android.view.View
import android.widget.TextView
import com.zalvaza.himabu.common.custom.AlpacaView

internal class TooltipRotateRunnable(private val tooltips: TooltipSettingItem, private val textView: TextView, private val alpacaView: AlpacaView, private val view: View) : Runnable {
    override fun run() {
        textView.text = tooltips.nextTip()
        alpacaView.startEarAnimation()
        view.postDelayed(tooltips.hideRunnable, 5000)
    }
}
