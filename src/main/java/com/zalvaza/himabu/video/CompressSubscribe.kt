package com.zalvaza.himabu.video

import e.d.w
import e.d.y

/**
 * Passes the compress arguments to processor.ffmpeg with a new callback per call. outputFilePath
 * is public because CompressCallback emits it.
 */
class CompressSubscribe(private val processor: FfmpegProcessor,
                        private val inputFilePath: String,
                        val outputFilePath: String,
                        private val compressLevel: FfmpegProcessor.CompressLevel) : y<String> {
    override fun a(subscriber: w<String>) {
        processor.ffmpeg.a(processor.buildCompressArgs(inputFilePath, outputFilePath, compressLevel),
            CompressCallback(this, subscriber))
    }
}
