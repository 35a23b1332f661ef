/*
 * An Rx consumer that hands each bitmap it receives to showFrame on the presenter's view.
 */
package com.zalvaza.himabu.video.trim

import android.graphics.Bitmap
import io.reactivex.functions.Consumer

internal class FrameConsumer(private val presenter: TrimPresenter): Consumer<Bitmap> {

    override fun accept(frame: Bitmap) {
        presenter.view.showFrame(frame)
    }
}
