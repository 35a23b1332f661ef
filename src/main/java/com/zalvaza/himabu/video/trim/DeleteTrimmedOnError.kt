package com.zalvaza.himabu.video.trim

import com.zalvaza.himabu.video.trim.TrimPresenter.Companion.deleteTempFile

internal class DeleteTrimmedOnError(
        private val trimStep: TrimStep,
        private val outputPath: String
) : e.d.d.g_2<Throwable> {
  /**
   * On failure the trimmed output path is removed; the throwable is unused.
   */
  override fun accept(value: Throwable) = trimStep.presenter.deleteTempFile(outputPath)
}
