/*
 * Hands the final processed video path to the view as its new video path.
 */
package com.zalvaza.himabu.video.trim

internal class ShowResultConsumer(private val presenter: TrimPresenter) : io.reactivex.functions.Consumer<String> {
  override fun accept(value: String) = presenter.view.setVideoPath(value)
}
