/*
 * After a successful watermark pass, deletes the unwatermarked input file; the emitted output path
 * goes unused here.
 */
package com.zalvaza.himabu.video.trim

import com.zalvaza.himabu.video.trim.TrimPresenter.Companion.deleteTempFile

internal class DeleteInputAfterWatermark(
        private val watermarkStep: WatermarkStep,
        private val inputFilePath: String
) : io.reactivex.functions.Consumer<String> {
  override fun accept(value: String) = watermarkStep.presenter.deleteTempFile(inputFilePath)
}
