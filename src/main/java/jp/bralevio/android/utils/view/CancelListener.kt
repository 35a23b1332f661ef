/*
 * Completes the dialog's Single with false when the dialog is cancelled instead of answered by a
 * button.
 */
package jp.bralevio.android.utils.view

import android.content.DialogInterface
import io.reactivex.SingleEmitter

internal class CancelListener(private val emitter: SingleEmitter<Boolean>)
    : DialogInterface.OnCancelListener {

    override fun onCancel(di: DialogInterface) {
        emitter.onSuccess(false)
    }

}
