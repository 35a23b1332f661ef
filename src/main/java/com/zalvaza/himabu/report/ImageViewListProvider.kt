/*
 * Looks up the four image views on every call and returns them in slot order, image1 to image4. So
 * list index 0 to 3 matches the slot.
 */
package com.zalvaza.himabu.report

import android.widget.ImageView
import com.zalvaza.himabu.ViewIds

internal class ImageViewListProvider(private val activity: ReportActivity) : () -> List<ImageView> {
    override fun invoke(): List<ImageView> = with(activity) {
        listOf(
                findViewById(ViewIds.image1),
                findViewById(ViewIds.image2),
                findViewById(ViewIds.image3),
                findViewById(ViewIds.image4)
        )
    }
}
