/*
 * Each call builds a TrimPresenter from the activity and an FfmpegProcessor resolved through
 * Koin's get.
 */
package com.zalvaza.himabu.video.trim

import com.zalvaza.himabu.video.FfmpegProcessor
import org.koin.android.ext.android.get

internal class TrimPresenterInitializer(private val activity: VideoTrimActivity) : () -> TrimPresenter {

    override fun invoke(): TrimPresenter {
        val ffmpegProcessor = activity.get<FfmpegProcessor>()
        return TrimPresenter(activity, ffmpegProcessor)
    }
}
