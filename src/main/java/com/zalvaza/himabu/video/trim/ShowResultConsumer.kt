package com.zalvaza.himabu.video.trim

internal class ShowResultConsumer(private val presenter: TrimPresenter) : e.d.d.g_2<String> {
  /**
   * The last path of the chain becomes the view's video path.
   */
  override fun accept(value: String) = presenter.view.setVideoPath(value)
}
