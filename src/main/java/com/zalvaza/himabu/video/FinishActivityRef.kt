/*
 * Lets the player activity's finish call be passed around as a plain no-argument function.
 */
package com.zalvaza.himabu.video

internal class FinishActivityRef(private val activity: VideoPlayerActivity) : () -> Unit {
  override fun invoke() = activity.finish()
}
