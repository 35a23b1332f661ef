/*
 * On a successful delete response, replaces the presenter's list with a copy lacking the first
 * equal footprint, then re-renders.
 */
package com.zalvaza.himabu.notification.footprint

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.model.Footprint
import io.reactivex.functions.Consumer

class FootprintDeleteConsumer(
  private val presenter: FootprintPresenter,
  private val footprint: Footprint
) : Consumer<EmptyResponse> {
  override fun accept(it: EmptyResponse) {
    presenter.footprints = presenter.footprints - footprint
    presenter.renderItems()
  }
}
