package com.zalvaza.himabu.profile.activity

import io.reactivex.functions.Consumer

internal class ErrorAlertConsumer(
    private val activity: ProfileActivity
) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        // No onDismiss is passed, so this consumer never calls finish itself.
        activity.showErrorDialog(error)
    }
}
