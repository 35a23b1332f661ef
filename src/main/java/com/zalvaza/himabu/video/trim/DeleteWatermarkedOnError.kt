package com.zalvaza.himabu.video.trim

import com.zalvaza.himabu.video.trim.TrimPresenter.Companion.deleteTempFile

internal class DeleteWatermarkedOnError(
        private val watermarkStep: WatermarkStep,
        private val watermarkedPath: String
) : e.d.d.g_2<Throwable> {
  override fun accept(value: Throwable) = watermarkStep.presenter.deleteTempFile(watermarkedPath)
}
