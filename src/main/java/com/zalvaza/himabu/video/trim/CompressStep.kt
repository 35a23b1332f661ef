/*
 * Optional middle stage of the trim chain: with compression on, it writes a compressed copy of the
 * input; otherwise it passes the path through unchanged.
 */
package com.zalvaza.himabu.video.trim

internal class CompressStep(
        internal val presenter: TrimPresenter,
        private val compressEnabled: Boolean,
        private val timestamp: Long
) : io.reactivex.functions.Function<String, io.reactivex.Single<String>> {
  override fun apply(inputFilePath: String): io.reactivex.Single<String> {
    return when {
      compressEnabled -> {
        val compressedPath = "${presenter.view.outputVideoPath}/compressed_$timestamp.mp4"
        // On success the input is deleted, because compressed_<timestamp>.mp4 replaces it; on
        // failure that partial file is deleted and the error passes on.
        presenter.videoEditor.compressVideo(inputFilePath, compressedPath)
                .doOnSuccess(DeleteInputAfterCompress(this, inputFilePath))
                .doOnError(DeleteCompressedOnError(this, compressedPath))
      }
      else -> io.reactivex.Single.just(inputFilePath)
    }
  }
}
