package com.zalvaza.himabu.video

import e.d.w
import e.d.y

/**
 * Passes the watermark arguments to processor.ffmpeg with a new WatermarkCallback per call.
 * WatermarkCallback reads outputFilePath to emit on success, so it stays public.
 */
class WatermarkSubscribe(private val processor: FfmpegProcessor,
                         private val inputFilePath: String,
                         val outputFilePath: String,
                         private val watermarkPath: String,
                         private val watermarkPosition: FfmpegProcessor.WatermarkPosition) : y<String> {
    override fun a(subscriber: w<String>) {
        processor.ffmpeg.a(
            processor.buildWatermarkArgs(inputFilePath, outputFilePath, watermarkPath, watermarkPosition),
            WatermarkCallback(this, subscriber))
    }
}
