/*
 * Shows an Rx error in the activity's error dialog if it is an ErrorDialogHost; otherwise the
 * error is dropped.
 */
package com.zalvaza.himabu.idcardcheck

import android.app.Activity
import com.zalvaza.himabu.base.ErrorDialogHost
import io.reactivex.functions.Consumer

internal class ErrorConsumer<T>(
    private val activity: Activity
) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        (activity as? ErrorDialogHost)?.showErrorDialog(e)
    }
}
