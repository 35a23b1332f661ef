/*
 * Runnable that turns on marquee scrolling for a text view; a TextView marquee only runs while the
 * view is selected.
 */
package com.zalvaza.himabu.search

import android.text.TextUtils
import jp.bralevio.android.utils.view.ScalableImageTextView

internal class MarqueeTextStarter(private val view: ScalableImageTextView): Runnable {

    override fun run() {
        view.ellipsize = TextUtils.TruncateAt.MARQUEE
        view.isSelected = true
    }
}
