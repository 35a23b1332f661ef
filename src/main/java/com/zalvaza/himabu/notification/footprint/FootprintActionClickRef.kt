/*
 * Forwards a clicked footprint to the presenter's onActionClicked; view holders receive it as
 * onActionClick.
 */
package com.zalvaza.himabu.notification.footprint

import com.zalvaza.himabu.model.Footprint

class FootprintActionClickRef(private val presenter: FootprintPresenter) :
  Function1<Footprint, Unit> {
  override fun invoke(p1: Footprint) {
    presenter.onActionClicked(p1)
  }
}
