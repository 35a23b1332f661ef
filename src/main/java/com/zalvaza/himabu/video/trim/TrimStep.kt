/*
 * First stage of the trim chain: returns the editor's trim Single, which writes
 * trimmed_<timestamp>.mp4 into the view's output folder.
 */
package com.zalvaza.himabu.video.trim

internal class TrimStep(
        internal val presenter: TrimPresenter,
        private val timestamp: Long,
        private val startTime: Int,
        private val endTime: Int
) : io.reactivex.functions.Function<String, io.reactivex.Single<String>> {
  override fun apply(inputFilePath: String): io.reactivex.Single<String> {
    val outputPath = "${presenter.view.outputVideoPath}/trimmed_$timestamp.mp4"
    // A failed trim deletes its partial output; this step never deletes the source file.
    return presenter.videoEditor.trimVideo(inputFilePath, outputPath, startTime, endTime)
            .doOnError(DeleteTrimmedOnError(this, outputPath))
  }
}
