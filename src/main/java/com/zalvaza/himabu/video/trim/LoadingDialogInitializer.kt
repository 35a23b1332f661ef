/*
 * Each call builds a new ProgressDialog2 for the activity, passing true as the second argument.
 */
package com.zalvaza.himabu.video.trim

import jp.bralevio.android.utils.view.ProgressDialog2

internal class LoadingDialogInitializer(private val activity: VideoTrimActivity) : () -> ProgressDialog2 {

    override fun invoke(): ProgressDialog2 {
        return ProgressDialog2(activity, true)
    }
}
