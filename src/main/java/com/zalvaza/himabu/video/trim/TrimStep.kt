package com.zalvaza.himabu.video.trim

internal class TrimStep(
        internal val presenter: TrimPresenter,
        private val timestamp: Long,
        private val startTime: Int,
        private val endTime: Int
) : e.d.d.h_2<String, e.d.v<String>> {
  override fun apply(inputFilePath: String): e.d.v<String> {
    // One timestamp per run: directory "/out" and timestamp 42 give "/out/trimmed_42.mp4".
    val outputPath = "${presenter.view.getOutputDir()}/trimmed_$timestamp.mp4"
    return presenter.videoEditor.trimVideo(inputFilePath, outputPath, startTime, endTime)
            .a(DeleteTrimmedOnError(this, outputPath))
  }
}
