/*
 * After a successful compression, deletes the file that was compressed and ignores the emitted
 * compressed path.
 */
package com.zalvaza.himabu.video.trim

import com.zalvaza.himabu.video.trim.TrimPresenter.Companion.deleteTempFile

internal class DeleteInputAfterCompress(
        private val compressStep: CompressStep,
        private val inputFilePath: String
) : io.reactivex.functions.Consumer<String> {
  override fun accept(value: String) = compressStep.presenter.deleteTempFile(inputFilePath)
}
