/*
 * Error handler for follow requests. It shows an error dialog with the given ErrorAction only when
 * the context implements ErrorDialogHost, and it drops the error for any other context.
 */
package com.zalvaza.himabu.profile

import android.content.Context
import com.zalvaza.himabu.api.error.ErrorAction
import com.zalvaza.himabu.base.ErrorDialogHost
import io.reactivex.functions.Consumer

internal class FollowErrorConsumer(private val context: Context, private val action: ErrorAction) : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        (context as? ErrorDialogHost)?.showErrorDialog(t!!, action)
    }
}
