/*
 * Contract for reading playback position, duration and the trim range, and for setting the range,
 * playing, pausing, toggling controls and showing progress.
 */
package com.zalvaza.himabu.video.trim

interface TrimView {

    val currentPosition: Int

    val duration: Int

    val startTime: Int

    val endTime: Int

    fun setRange(start: Int, end: Int)

    fun play()

    fun pause()

    fun setControlsEnabled(start: Boolean, end: Boolean)

    fun showProgress()
}
