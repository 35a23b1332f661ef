package com.zalvaza.himabu.util

import android.app.Activity

/**
 * The name the post, profile, group, report and QR screens use for [MediaPicker]: the same pick,
 * crop and trim flows, each outcome reported as a [MediaFilePaths].
 */
class MediaChooser(
    context: Activity,
    onMediaFilePathsGot: (MediaFilePaths) -> Unit
) : MediaPicker(context, { onMediaFilePathsGot(MediaFilePaths(it.imagePaths, it.videoPaths)) }) {

    class MediaFilePaths(
        imagePaths: List<String> = emptyList(),
        videoPaths: List<String> = emptyList()
    ) : MediaPicker.MediaPickResult(imagePaths, videoPaths)
}
