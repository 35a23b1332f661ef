/*
 * Reads a media file's duration in milliseconds from its metadata, blocking until the path has
 * been opened and read.
 */
package com.zalvaza.himabu.util

import android.media.MediaMetadataRetriever
import java.io.IOException
import java.util.concurrent.Callable

class MediaDurationCallable(private val path: String) : Callable<Long> {
    @Throws(IOException::class)
    override fun call(): Long {
        val retriever = MediaMetadataRetriever()

        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toLong()
        } finally {
            // Runs on success and on any exception from setDataSource or parsing, so the retriever
            // is always freed.
            retriever.release()
        }
    }
}
