package com.zalvaza.himabu.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.StringRes
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.R
import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.dpToPx
import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

/**
 * One-time hints under a view (the hima chat list, the call timeline). Each type is shown while its
 * AppPreferences flag is on, and showing it turns the flag off, so it appears once. A tap on the
 * hint closes it.
 */
object TooltipHelper : KoinComponent {

    enum class TooltipType(@StringRes val textRes: Int) {
        HIMACHAT(R.string.tooltip_himachat),
        CALL_TIMELINE(R.string.tooltip_call_timeline)
    }

    private val prefs: AppPreferences by inject()

    private val openTooltips = mutableListOf<PopupWindow>()

    /** Shows the hint below targetView after duration ms, if it is still due and the view attached. */
    fun show(context: Context, targetView: View, type: TooltipType, duration: Long) {
        if (!isDue(type)) return
        targetView.postDelayed({
            if (targetView.isAttachedToWindow && isDue(type)) {
                markShown(type)
                showBelow(context, targetView, type)
            }
        }, duration)
    }

    fun dismissAll() {
        openTooltips.toList().forEach { it.dismiss() }
        openTooltips.clear()
    }

    private fun showBelow(context: Context, targetView: View, type: TooltipType) {
        val padding = context.dpToPx(12f)
        val text = TextView(context).apply {
            setText(type.textRes)
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(context.color(R.color.surface_high))
        }
        val popup = PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        popup.isOutsideTouchable = true
        popup.setOnDismissListener { openTooltips.remove(popup) }
        text.setOnClickListener { popup.dismiss() }
        popup.showAsDropDown(targetView)
        openTooltips += popup
    }

    private fun isDue(type: TooltipType): Boolean = when (type) {
        TooltipType.HIMACHAT -> prefs.tooltipShouldShowHimachat
        TooltipType.CALL_TIMELINE -> prefs.tooltipShouldShowCallTimeline
    }

    private fun markShown(type: TooltipType) {
        when (type) {
            TooltipType.HIMACHAT -> prefs.tooltipShouldShowHimachat = false
            TooltipType.CALL_TIMELINE -> prefs.tooltipShouldShowCallTimeline = false
        }
    }
}
