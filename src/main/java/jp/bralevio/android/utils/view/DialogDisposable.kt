/*
 * Dismisses the wrapped dialog when RxJava cancels the emitter it is registered on.
 */
package jp.bralevio.android.utils.view

import androidx.appcompat.app.AlertDialog
import io.reactivex.functions.Cancellable

internal class DialogDisposable(private val dialog: AlertDialog)
    : Cancellable {

    override fun cancel() {
        dialog.dismiss()
    }

}
