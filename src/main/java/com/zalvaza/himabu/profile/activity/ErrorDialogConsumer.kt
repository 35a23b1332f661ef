/*
 * Shows the error dialog and finishes the activity on dismiss; activity stays public because
 * FinishOnErrorAction reads it.
 */
package com.zalvaza.himabu.profile.activity

import io.reactivex.functions.Consumer

internal class ErrorDialogConsumer(
    val activity: ProfileActivity
) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        activity.showErrorDialog(error, onDismiss = FinishOnErrorAction(this))
    }
}
