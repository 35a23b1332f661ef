package com.zalvaza.himabu.video.trim

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

internal class FrameExtractor(private val intervalMillis: Int,
                              private val retriever: MediaMetadataRetriever
) : Function<Int, Bitmap> {

    /**
     * Index 3 with intervalMillis 2000 seeks to 6000 ms, given in microseconds. The Long multiply keeps large products from
     * overflowing Int.
     */
    override fun apply(index: Int) : Bitmap {
        val position = TimeUnit.MILLISECONDS.toMicros(intervalMillis * index.toLong())
        // CLOSEST_SYNC returns the nearest sync frame, which can differ from the exact position.
        return retriever.getFrameAtTime(position, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
    }
}
