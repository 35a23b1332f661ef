/*
 * Forwards a clicked footprint to presenter.onItemClicked; view holders receive it as onItemClick.
 */
package com.zalvaza.himabu.notification.footprint

import com.zalvaza.himabu.model.Footprint

class FootprintClickRef(private val presenter: FootprintPresenter) : Function1<Footprint, Unit> {
    override fun invoke(p1: Footprint) {
            presenter.onItemClicked(p1)
    }
}
