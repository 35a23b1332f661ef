/*
 * On a failed compression, deletes the compressed output file through the presenter and lets the
 * error continue downstream.
 */
package com.zalvaza.himabu.video.trim

import com.zalvaza.himabu.video.trim.TrimPresenter.Companion.deleteTempFile

internal class DeleteCompressedOnError(
        private val compressStep: CompressStep,
        private val compressedPath: String
) : io.reactivex.functions.Consumer<Throwable> {
  override fun accept(value: Throwable) = compressStep.presenter.deleteTempFile(compressedPath)
}
