package com.zalvaza.himabu.video.trim

internal class HideProgressAction(private val presenter: TrimPresenter) : e.d.d.a_2 {
  override fun run() {
    // Only calls showFrames on the view; no other state changes here.
    presenter.view.showFrames()
  }
}
