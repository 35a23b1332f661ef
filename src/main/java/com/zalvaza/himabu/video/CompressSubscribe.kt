/*
 * Starts one ffmpeg compress run each time the single is subscribed. The processor builds the
 * arguments, and a CompressCallback reports the outcome back to the same emitter.
 */
package com.zalvaza.himabu.video

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class CompressSubscribe(private val processor: FfmpegProcessor,
                        private val inputFilePath: String,
                        val outputFilePath: String,
                        private val compressLevel: FfmpegProcessor.CompressLevel) : SingleOnSubscribe<String> {
    override fun subscribe(subscriber: SingleEmitter<String>) {
        processor.ffmpeg.execute(processor.buildCompressArgs(inputFilePath, outputFilePath, compressLevel),
            CompressCallback(this, subscriber))
    }
}
