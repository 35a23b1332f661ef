package com.zalvaza.himabu.setting.item

import android.view.View
import android.widget.TextView
import com.zalvaza.himabu.common.custom.AlpacaView

internal class ResettingTextClickListener(
    private val itemTooltipSetting: TooltipSettingItem,
    private val alpacaView: AlpacaView,
    private val textView: TextView,
    private val container: View
) : View.OnClickListener {
    override fun onClick(v: View) {
        alpacaView.startEarAnimation()
        textView.text = itemTooltipSetting.getNextTip()
        // Removing first keeps one pending hide, restarting the 5000 ms countdown. This needs
        // getHideRunnable to return the same instance each time.
        container.removeCallbacks(itemTooltipSetting.getHideRunnable())
        container.postDelayed(itemTooltipSetting.getHideRunnable(), 5000)
    }
}
