/*
 * Each invoke builds a new ScrollView for the activity. It gets dpToPx(16f) padding on all four
 * sides and the bg color resource as its background.
 */
package com.zalvaza.himabu.util

import android.widget.ScrollView
import com.zalvaza.himabu.R
import jp.bralevio.android.utils.view.dpToPx

class ScrollViewFactory(private val activity: ColorTestActivity) : () -> ScrollView {
    override fun invoke() =
        ScrollView(activity).apply {
            val padding = dpToPx(16f)
            setPadding(padding, padding, padding, padding)
            setBackgroundResource(R.color.bg)
        }
}
