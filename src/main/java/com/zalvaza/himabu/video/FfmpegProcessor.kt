package com.zalvaza.himabu.video

import android.content.Context
import app.device.DateHelper
import app.device.LogSettings
import io.reactivex.Single

/**
 * Builds ffmpeg argument arrays. Each operation returns Single<String>, and the callback's onSuccess
 * supplies the output path rather than ffmpeg's message.
 */
class FfmpegProcessor(context: Context) {
    internal val ffmpeg = nl.bravobit.ffmpeg.FFmpeg.getInstance(context)

    /**
     * Build arguments to ffmpeg to trim video from given file path
     */
    internal fun buildTrimArgs(inputFilePath: String, outputFilePath: String, startSeconds: Int, durationSeconds: Int): Array<String> {
        val startTime = DateHelper.formatDuration(startSeconds.toLong())
        val duration = DateHelper.formatDuration(durationSeconds.toLong())

        // -ss and -t before -i apply to the input. With "-codec copy" nothing is re-encoded;
        // "-avoid_negative_ts 1" shifts output timestamps so they are not negative.
        return arrayOf(
            "-ss", startTime, "-t", duration, "-accurate_seek",
            "-i", inputFilePath, "-codec", "copy", "-avoid_negative_ts", "1", outputFilePath
        )
    }

    /**
     * Build arguments to ffmpeg to compress video from given file path
     */
    internal fun buildCompressArgs(inputFilePath: String, outputFilePath: String, compressLevel: CompressLevel): Array<String> {
        // HD720p gives "-b 4m -r 30" and scales the shorter side to 720 (-2:720 for a landscape
        // video, 720:-2 for a portrait one). The -2 keeps the aspect ratio and rounds
        // that side to an even value.
        return arrayOf("-i", inputFilePath,
            "-b", "${compressLevel.bitrate}m", "-r", "${compressLevel.frameRate}",
            "-vf", "scale='if(gt(iw,ih),-2,${compressLevel.height})':'if(gt(iw,ih),${compressLevel.height},-2)'",
            "-vcodec", "libx264", "-preset", "superfast",
            outputFilePath
        )
    }

    /**
     * Build arguments to ffmpeg to add watermark image to given video
     */
    internal fun buildWatermarkArgs(
        inputFilePath: String, outputFilePath: String,
        watermarkPath: String, watermarkPosition: WatermarkPosition
    ): Array<String> {
        return arrayOf("-i", inputFilePath, "-i", watermarkPath,
            "-filter_complex", watermarkPosition.filter, "-preset", "superfast",
            outputFilePath)
    }

    /**
     * Checks if FFmpeg is supported by the device
     */
    fun checkFfmpegSupport() {
        // The result is only logged. Nothing is returned or thrown, so callers cannot branch on
        // it.
        if (!ffmpeg.isSupported()) {
            LogSettings.e(this, "FFmpeg not supported")
        }
    }

    /**
     * Compress video resolution and file size with given level
     */
    fun compressVideo(
        inputFilePath: String, outputFilePath: String,
        compressLevel: CompressLevel = CompressLevel.HD720p
    ): Single<String> {
        return Single.create(CompressSubscribe(this, inputFilePath, outputFilePath, compressLevel))
    }

    /**
     * Redraw video frames and add watermark image on given position
     */
    fun watermarkVideo(
        inputFilePath: String, outputFilePath: String,
        watermarkFilePath: String, watermarkPosition: WatermarkPosition = WatermarkPosition.BOTTOM_RIGHT
    ): Single<String> {
        return Single.create(WatermarkSubscribe(this, inputFilePath, outputFilePath, watermarkFilePath, watermarkPosition))
    }

    /**
     * Trims video from given file path
     */
    fun trimVideo(inputFilePath: String, outputFilePath: String, startSeconds: Int, durationSeconds: Int): Single<String> {
        return Single.create(TrimSubscribe(this, inputFilePath, outputFilePath, startSeconds, durationSeconds))
    }

    /**
     * Resolution to compress
     */
    enum class CompressLevel(val frameRate: Int, val bitrate: Int, val height: Int) {
        /**
         * bitrate is in megabits because of the "m" suffix, so HD1080p gives "-b 10m".
         */
        SD(30, 2, 360), HD720p(30, 4, 720), HD1080p(30, 10, 1080)
    }

    /**
     * Position of the watermark image
     */
    enum class WatermarkPosition(val filter: String) {
        /**
         * main_w/main_h are the video size and overlay_w/overlay_h the watermark size. Each corner
         * is flush, with no margin.
         */
        TOP_LEFT("overlay=0:0"),
        TOP_RIGHT("overlay=x=(main_w-overlay_w):y=0"),
        BOTTOM_LEFT("overlay=x=0:y=(main_h-overlay_h)"),
        BOTTOM_RIGHT("overlay=x=(main_w-overlay_w):y=(main_h-overlay_h)"),
    }
}
