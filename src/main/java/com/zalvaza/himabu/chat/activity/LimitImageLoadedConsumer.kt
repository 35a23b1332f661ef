/*
 * Once the bitmap arrives, shows it, hides the progress bar, reveals the countdown area and then
 * starts the countdown.
 */
package com.zalvaza.himabu.chat.activity

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.zalvaza.himabu.ViewIds
import io.reactivex.functions.Consumer

class LimitImageLoadedConsumer(val activity: LimitImageViewerActivity) : Consumer<Bitmap> {
    override fun accept(bitmap: Bitmap?) {
        this.activity.findViewById<ImageView>(ViewIds.imageView).setImageBitmap(bitmap)
        // INVISIBLE keeps the progress bar's space in the layout, unlike GONE.
        this.activity.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.INVISIBLE
        this.activity.findViewById<RelativeLayout>(ViewIds.countDownLayout).visibility = View.VISIBLE
        // Called last, so the countdown begins only after the image and countdown area are
        // visible.
        this.activity.startCountDown()
    }
}
