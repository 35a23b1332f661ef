/*
 * Completes the dialog's Single with false when the negative button is clicked, ignoring the
 * button index.
 */
package jp.bralevio.android.utils.view

import android.content.DialogInterface
import io.reactivex.SingleEmitter

internal class NegativeClickListener(private val owner: DialogOnSubscribe,
                                     private val emitter: SingleEmitter<Boolean>)
    : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        emitter.onSuccess(false)
    }

}
