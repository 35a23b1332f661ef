/*
 * Completion action that re-renders the presenter's items, then calls the view's onComplete.
 */
package com.zalvaza.himabu.notification.footprint

import io.reactivex.functions.Action

class FinishLoadingAction(private val presenter: FootprintPresenter) :
  Action {
  override fun run() {
    presenter.renderItems()
    presenter.view.onComplete()
  }
}
