/*
 * Describes a video's size, bitrate and URLs, and reports whether the video URL points at a local
 * file.
 */
package com.zalvaza.himabu.model

class Video(val id: Long,
            var completed: Boolean,
            val width: Int = 0,
            val height: Int = 0,
            val bitrate: Int = 0,
            val videoUrl: String? = null,
            val thumbnailUrl: String? = null,
            val thumbnailBigUrl: String? = null) {
    /**
     * Checks only the URL prefix. A null URL becomes empty and returns false, and so does any http
     * URL.
     */
    fun isLocallyAvailable(): Boolean {
        return videoUrl.orEmpty().startsWith("file://")
    }

}
