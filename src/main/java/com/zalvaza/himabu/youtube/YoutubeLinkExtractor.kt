/*
 * Runs the YouTube link extraction for one video and reports the chosen stream URL, or an
 * IOException, to the Single emitter it was created with.
 */
package com.zalvaza.himabu.youtube

import android.content.Context
import android.util.SparseArray
import at.huber.youtubeExtractor.VideoMeta
import at.huber.youtubeExtractor.YouTubeExtractor
import at.huber.youtubeExtractor.YtFile
import io.reactivex.SingleEmitter
import java.io.IOException

class YoutubeLinkExtractor(
        private val owner: YoutubeLinkOnSubscribe,
        private val emitter: SingleEmitter<String>,
        context: Context)
    : YouTubeExtractor(context) {

    override fun onExtractionComplete(array: SparseArray<YtFile>?, videoMeta: VideoMeta?) {
        // itag 22 first when HD is preferred, otherwise only itag 18
        val url = if (owner.preferHd) {
            array?.get(22)?.url ?: array?.get(18)?.url
        } else {
            array?.get(18)?.url
        }
        // A null array or a missing itag leaves url null, which ends the Single with an error
        // instead of a success.
        if (url != null) {
            emitter.onSuccess(url)
        } else {
            emitter.onError(IOException("Youtube video data not found"))
        }
    }
}
