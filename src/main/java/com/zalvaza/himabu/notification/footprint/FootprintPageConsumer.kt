/*
 * Writes a loaded page and its last id into the presenter's state, without rendering.
 */
package com.zalvaza.himabu.notification.footprint

import com.zalvaza.himabu.model.Footprint
import io.reactivex.functions.Consumer

class FootprintPageConsumer(
        private val presenter: FootprintPresenter,
        private val appendMode: Boolean
) : Consumer<Pair<List<Footprint>, Long?>> {
    override fun accept(pageResult: Pair<List<Footprint>, Long?>) {
        val (footprints, lastId) = pageResult
        // A null id keeps the previous cursor.
        presenter.lastId = lastId?: presenter.lastId
        // When appendMode is true the page replaces the list; when false the page is added after
        // the existing items.
        presenter.footprints = when {
            appendMode -> {
                footprints
            }
            else -> {
                presenter.footprints + footprints
            }
        }
    }
}
