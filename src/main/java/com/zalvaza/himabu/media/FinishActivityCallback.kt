/*
 * Close-button action that finishes the image viewer.
 */
package com.zalvaza.himabu.media

internal class FinishActivityCallback(val activity: ImageViewerActivity) : (() -> Unit) {
    override fun invoke() {
        activity.finish()
    }
}
