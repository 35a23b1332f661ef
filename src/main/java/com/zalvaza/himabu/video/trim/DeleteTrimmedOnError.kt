/*
 * When trimming fails, deletes the trim output file through the presenter; the error still reaches
 * subscribers.
 */
package com.zalvaza.himabu.video.trim

import com.zalvaza.himabu.video.trim.TrimPresenter.Companion.deleteTempFile

internal class DeleteTrimmedOnError(
        private val trimStep: TrimStep,
        private val outputPath: String
) : io.reactivex.functions.Consumer<Throwable> {
  override fun accept(value: Throwable) = trimStep.presenter.deleteTempFile(outputPath)
}
