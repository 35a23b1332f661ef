/*
 * Completes the dialog's Single with true when the positive button is clicked, ignoring the button
 * index.
 */
package jp.bralevio.android.utils.view

import android.content.DialogInterface
import io.reactivex.SingleEmitter

internal class PositiveClickListener(private val owner: DialogOnSubscribe,
                                     private val emitter: SingleEmitter<Boolean>)
    : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        emitter.onSuccess(true)
    }

}
