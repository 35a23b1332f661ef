/*
 * Starts one ffmpeg trim run each time the single is subscribed. The processor turns the start and
 * duration seconds into arguments, and a TrimCallback reports back to the emitter.
 */
package com.zalvaza.himabu.video

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class TrimSubscribe(private val processor: FfmpegProcessor,
                    val inputFilePath: String,
                    val outputFilePath: String,
                    private val startSeconds: Int,
                    private val durationSeconds: Int) : SingleOnSubscribe<String> {
    override fun subscribe(subscriber: SingleEmitter<String>) {
        processor.ffmpeg.execute(
            processor.buildTrimArgs(inputFilePath, outputFilePath, startSeconds, durationSeconds),
            TrimCallback(this, subscriber))
    }
}
