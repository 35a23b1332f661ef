/*
 * Supplies the five image views of an activity item, looked up by id in the holder's container
 * view, through a function object that returns them in order.
 */
package com.zalvaza.himabu.notification.activity

import android.widget.ImageView
import com.zalvaza.himabu.ViewIds

internal class ImageViewsProvider(private val holder: ActivityItemHolder) : () -> List<ImageView> {
    /**
     * Each call repeats all five lookups, in order from imageView1 to imageView5.
     */
    override fun invoke(): List<ImageView> = listOf(
            holder.containerView.findViewById<ImageView>(ViewIds.imageView1), holder.containerView.findViewById<ImageView>(ViewIds.imageView2), holder.containerView.findViewById<ImageView>(ViewIds.imageView3), holder.containerView.findViewById<ImageView>(ViewIds.imageView4), holder.containerView.findViewById<ImageView>(ViewIds.imageView5)
    )
}
