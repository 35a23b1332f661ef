/*
 * Tells the presenter's view that loading has completed when the action runs.
 */
package com.zalvaza.himabu.notification.activity

import io.reactivex.functions.Action

internal class ActivityRefreshAction(private val presenter: NotificationPresenterImpl) : Action {
    override fun run() {
        presenter.getView().onComplete()
    }
}
