/*
 * Starts one ffmpeg watermark run each time the single is subscribed. The processor builds
 * arguments that overlay the image at the chosen position's filter, and a WatermarkCallback
 * reports the outcome to the emitter.
 */
package com.zalvaza.himabu.video

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class WatermarkSubscribe(private val processor: FfmpegProcessor,
                         private val inputFilePath: String,
                         val outputFilePath: String,
                         private val watermarkPath: String,
                         private val watermarkPosition: FfmpegProcessor.WatermarkPosition) : SingleOnSubscribe<String> {
    override fun subscribe(subscriber: SingleEmitter<String>) {
        processor.ffmpeg.execute(
            processor.buildWatermarkArgs(inputFilePath, outputFilePath, watermarkPath, watermarkPosition),
            WatermarkCallback(this, subscriber))
    }
}
