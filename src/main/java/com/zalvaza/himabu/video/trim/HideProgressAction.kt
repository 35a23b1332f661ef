/*
 * Runs at the end of the trim chain, whatever the outcome, and shows the view's frames.
 */
package com.zalvaza.himabu.video.trim

internal class HideProgressAction(private val presenter: TrimPresenter) : io.reactivex.functions.Action {
  override fun run() {
    presenter.view.showFrames()
  }
}
