/*
 * Forwards each MediaFilePaths result to the activity's onMediaFilePathsGot, exactly as
 * MediaFilePathsListener and MediaFilePathsReceiver do.
 */
package com.zalvaza.himabu.post.create

import com.zalvaza.himabu.util.MediaChooser

class MediaFilePathsObserver(private val activity: CreatePostActivity): (MediaChooser.MediaFilePaths) -> Unit {
    override fun invoke(p1: MediaChooser.MediaFilePaths) {
        activity.onMediaFilePathsGot(p1)
    }
}
