/*
 * Optional last stage of the trim chain: with watermarking on, it applies the view's watermark
 * file to a new watermarked file; otherwise it passes the path through unchanged.
 */
package com.zalvaza.himabu.video.trim

internal class WatermarkStep(
        internal val presenter: TrimPresenter,
        private val watermarkEnabled: Boolean,
        private val timestamp: Long
) : io.reactivex.functions.Function<String, io.reactivex.Single<String>> {
  override fun apply(inputFilePath: String): io.reactivex.Single<String> {
    return when {
      watermarkEnabled -> {
        val watermarkedPath = "${presenter.view.outputVideoPath}/watermarked_$timestamp.mp4"
        // On success the input is deleted, because the watermarked copy replaces it; on failure
        // the partial watermarked output is deleted.
        presenter.videoEditor.watermarkVideo(inputFilePath, watermarkedPath, presenter.view.watermarkFilePath)
                .doOnSuccess(DeleteInputAfterWatermark(this, inputFilePath))
                .doOnError(DeleteWatermarkedOnError(this, watermarkedPath))
      }
      else -> io.reactivex.Single.just(inputFilePath)
    }
  }
}
