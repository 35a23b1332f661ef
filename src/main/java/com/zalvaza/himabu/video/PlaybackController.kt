package com.zalvaza.himabu.video

/**
 * The inline video holders know the playback state under this name; it is VideoPlayback.
 */
typealias PlaybackController = VideoPlayback

/**
 * Whether inline videos play with sound: the playback enabled flag, which outlives the players.
 */
fun VideoPlayback.isEnabled(): Boolean = enabled

fun VideoPlayback.setEnabled(enabled: Boolean) = setPlaybackEnabled(enabled)

/**
 * Auto-resume is allowed when the user enabled it and no full-screen player suppresses it.
 */
fun VideoPlayback.isResumeAllowed(): Boolean = isResumeAllowed
