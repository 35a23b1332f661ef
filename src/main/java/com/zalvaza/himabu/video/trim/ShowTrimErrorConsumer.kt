/*
 * On any failure in the trim chain, shows the generic trim error string through the view's
 * watermark-path setter and ignores the throwable's details.
 */
package com.zalvaza.himabu.video.trim

import com.zalvaza.himabu.R

internal class ShowTrimErrorConsumer(private val presenter: TrimPresenter) : io.reactivex.functions.Consumer<Throwable> {
  override fun accept(value: Throwable) {
    presenter.view.setWatermarkPath(presenter.view.getString(R.string.video_edit_trim_alert_message_error))
  }
}
