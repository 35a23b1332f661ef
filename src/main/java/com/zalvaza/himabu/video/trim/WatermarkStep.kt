package com.zalvaza.himabu.video.trim

internal class WatermarkStep(
        internal val presenter: TrimPresenter,
        private val watermarkEnabled: Boolean,
        private val timestamp: Long
) : e.d.d.h_2<String, e.d.v<String>> {
  override fun apply(inputFilePath: String): e.d.v<String> {
    // When disabled, the input path is returned as is. When enabled, the view's watermark image is
    // applied, the input is dropped on success and the output on failure.
    return when {
      watermarkEnabled -> {
        val watermarkedPath = "${presenter.view.getOutputDir()}/watermarked_$timestamp.mp4"
        presenter.videoEditor.watermarkVideo(inputFilePath, watermarkedPath, presenter.view.getWatermarkPath())
                .b(DeleteInputAfterWatermark(this, inputFilePath))
                .a(DeleteWatermarkedOnError(this, watermarkedPath))
      }
      else -> e.d.v.a(inputFilePath)
    }
  }
}
