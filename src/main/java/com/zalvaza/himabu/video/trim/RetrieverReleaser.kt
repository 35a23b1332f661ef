/*
 * An Rx action that releases the given metadata retriever whenever the stream it is attached to
 * runs it.
 */
package com.zalvaza.himabu.video.trim

import android.media.MediaMetadataRetriever
import io.reactivex.functions.Action

internal class RetrieverReleaser(private val retriever: MediaMetadataRetriever) : Action {

    override fun run() {
        retriever.release()
    }
}
