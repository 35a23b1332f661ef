/*
 * When watermarking fails, deletes the watermarked output file through the presenter while the
 * error continues downstream.
 */
package com.zalvaza.himabu.video.trim

import com.zalvaza.himabu.video.trim.TrimPresenter.Companion.deleteTempFile

internal class DeleteWatermarkedOnError(
        private val watermarkStep: WatermarkStep,
        private val watermarkedPath: String
) : io.reactivex.functions.Consumer<Throwable> {
  override fun accept(value: Throwable) = watermarkStep.presenter.deleteTempFile(watermarkedPath)
}
