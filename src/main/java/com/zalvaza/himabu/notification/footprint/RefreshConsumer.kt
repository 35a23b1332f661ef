/*
 * Ignores the EmptyResponse content and re-renders the presenter's current items once the request
 * succeeds.
 */
package com.zalvaza.himabu.notification.footprint

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

class RefreshConsumer(private val presenter: FootprintPresenter) :
    Consumer<EmptyResponse> {
    override fun accept(response: EmptyResponse) {
            presenter.renderItems()
    }
}
