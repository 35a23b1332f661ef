/*
 * Consumer for pager selections that writes a 1-based "n / total" label into the count TextView.
 */
package com.zalvaza.himabu.media

import android.widget.TextView
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.media.ImageViewerActivity.Companion.argsOf

internal class PageCountUpdater(val activity: ImageViewerActivity) : io.reactivex.functions.Consumer<Int> {
    override fun accept(it: Int) {
        // With a single image the label is never written.
        if (activity.argsOf().imageUrls.size > 1) {
            // Index is 0-based, so index 2 with 5 URLs shows "3 / 5".
            val text = "${it + 1} / ${activity.argsOf().imageUrls.size}"
            activity.findViewById<TextView>(ViewIds.count).text = text
        }
    }
}
