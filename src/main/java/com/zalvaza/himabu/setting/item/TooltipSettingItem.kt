/*
 * Settings item showing a version line and a tip bubble beside an alpaca view. Tips come lazily
 * from SoundNamesProvider, and nextTip cycles through them with one shared index; the first tip
 * appears when the view is created. A TooltipRotateRunnable posted on the view advances the tip
 * every 5000 ms and posts the item's hideRunnable again, while a click on the alpaca advances it
 * at once. onSelected removes the pending post and clears hideRunnable.
 */
package com.zalvaza.himabu.setting.item

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.shape.TriangleDrawable
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.DeviceInfo
import com.zalvaza.himabu.R
import com.zalvaza.himabu.common.custom.AlpacaView
import com.zalvaza.himabu.setting.item.base.AbstractViewSettingItem
import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.dpToPx

class TooltipSettingItem(internal val prefs: AppPreferences,
                         private val device: DeviceInfo) : AbstractViewSettingItem() {

        private var tooltipView: View? = null
        /**
         * Built once, on first access, by the SoundNamesProvider given this item.
         */
        private val tooltipTexts: List<String> by lazy(SoundNamesProvider(this))
        internal var hideRunnable: Runnable? = null
        /**
         * Starts at -1 so the first nextTip call returns index 0.
         */
        private var tipIndex = -1

        internal fun nextTip(): String {
                val tips = tooltipTexts
                // With no tips, returns empty text and leaves the index as it is.
                if (tips.isEmpty()) {
                        return ""
                }

                // Wraps past the last tip: with three tips the index runs 0, 1, 2, 0.
                tipIndex ++
                if (tipIndex > tips.size - 1) {
                        tipIndex = 0
                }

                return tips[tipIndex]
        }

        @SuppressLint("SetTextI18n")
        override fun createView(context: Context, parent: ViewGroup?): View {
                val layoutInflater = LayoutInflater.from(context)
                val view = layoutInflater.inflate(R.layout.item_setting_tooltip, parent, false)

                val versionTextView = view.findViewById<TextView>(R.id.textVersion)
                versionTextView.text = "Himabu v${device.cacheKey}.3714"

                val textView = view.findViewById<TextView>(R.id.textTip)
                textView.text = nextTip()

                val viewTip = view.findViewById<View>(R.id.viewTip)
                val tipColor = view.color(R.color.surface_high)
                // The bubble's pointer is a downward triangle in the surface_high color, with a 12
                // dp corner converted to pixels.
                val tipShape = TriangleDrawable(
                        color = tipColor,
                        direction = TriangleDrawable.Direction.Bottom,
                        corner = view.dpToPx(12f))
                viewTip.background = tipShape

                tooltipView = view // used in onSelected

                // rotate the tip on click
                val alpacaView = view.findViewById<AlpacaView>(R.id.viewAlpaca)
                alpacaView.setOnClickListener(ResettingTextClickListener(this, alpacaView, textView, view))

                // rotate the tip every 5 seconds
                hideRunnable = TooltipRotateRunnable(this, textView, alpacaView, view)
                view.postDelayed(hideRunnable , 5000)

                return view
        }

        override fun onSelected() {
                super.onSelected()
                // Removes the pending post before dropping the reference; in the reverse order the
                // callback would stay posted.
                tooltipView?.removeCallbacks(hideRunnable)
                hideRunnable = null
        }
}
