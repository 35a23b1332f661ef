/*
 * Rx action that asks the presenter's view to show its loading state.
 */
package com.zalvaza.himabu.search

import io.reactivex.functions.Action

internal class SearchCompleteAction(
    private val presenter: SearchPresenter
) : Action {
    override fun run() {
        presenter.view.showLoading()
    }
}
