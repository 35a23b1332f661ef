package com.zalvaza.himabu.video.trim

internal class CompressStep(
        internal val presenter: TrimPresenter,
        private val compressEnabled: Boolean,
        private val timestamp: Long
) : e.d.d.h_2<String, e.d.v<String>> {
  override fun apply(inputFilePath: String): e.d.v<String> {
    // When disabled, the input path passes through unchanged and no file is touched. When enabled,
    // the input is deleted on success and the output on failure.
    return when {
      compressEnabled -> {
        val compressedPath = "${presenter.view.getOutputDir()}/compressed_$timestamp.mp4"
        presenter.videoEditor.compressVideo(inputFilePath, compressedPath)
                .b(DeleteInputAfterCompress(this, inputFilePath))
                .a(DeleteCompressedOnError(this, compressedPath))
      }
      else -> e.d.v.a(inputFilePath)
    }
  }
}
