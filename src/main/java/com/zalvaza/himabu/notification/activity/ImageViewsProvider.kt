package com.zalvaza.himabu.notification.activity

import android.widget.ImageView
import com.zalvaza.himabu.ViewIds

/**
 * Gives the five image slots of a row, imageView1 to imageView5 in order. Each cast throws if the
 * id is not found or is not an ImageView.
 */
internal class ImageViewsProvider(private val holder: ActivityItemHolder) : () -> List<ImageView> {
    override fun invoke(): List<ImageView> = listOf(
            holder.findCachedViewById(ViewIds.imageView1) as ImageView, holder.findCachedViewById(ViewIds.imageView2) as ImageView, holder.findCachedViewById(ViewIds.imageView3) as ImageView, holder.findCachedViewById(ViewIds.imageView4) as ImageView, holder.findCachedViewById(ViewIds.imageView5) as ImageView
    )
}
