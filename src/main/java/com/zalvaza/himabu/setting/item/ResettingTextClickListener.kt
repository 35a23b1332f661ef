/*
 * Click listener that shows the next tip, clears the text's horizontal offset, cancels running
 * animations on the text and its container, and plays the alpaca's ear animation.
 */
package com.zalvaza.himabu.setting.item

import android.view.View
import android.widget.TextView
import com.zalvaza.himabu.common.custom.AlpacaView

internal class ResettingTextClickListener(private val tooltips: TooltipSettingItem,
                                          private val alpacaView: AlpacaView,
                                          private val textView: TextView,
                                          private val container: View) : View.OnClickListener {
        override fun onClick(v: View?) {
                // nextTip advances the item's shared index, so clicks and the timed rotation step
                // through one sequence.
                val soundName = tooltips.nextTip()

                textView.text = soundName
                textView.translationX = 0f
                textView.animate().cancel()
                container.animate().cancel()

                alpacaView.startEarAnimation()
        }
}
