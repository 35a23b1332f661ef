/*
 * Passes each error to the presenter's view, which shows it in an error dialog.
 */
package com.zalvaza.himabu.notification.activity

import io.reactivex.functions.Consumer

internal class ErrorReportConsumer(private val presenter: ActivityPresenter):
Consumer<Throwable> {
    override fun accept(error: Throwable) {
        presenter.view.showErrorDialog(error)
    }
}
