/*
 * Builds and shows a new AlertDialog from an AlertConfig for each subscriber. The subscriber's
 * Single ends with true for the positive button, and with false for the negative button or a
 * cancel. Only the first outcome is delivered. The shown dialog is set as the emitter's
 * cancellable, so disposing the subscription dismisses it. Subscribe on the main thread, since the
 * dialog is shown there.
 */
package jp.bralevio.android.utils.view

import androidx.appcompat.app.AlertDialog
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class DialogOnSubscribe(private val config: AlertConfig)
    : SingleOnSubscribe<Boolean> {

    override fun subscribe(subscriber: SingleEmitter<Boolean>) {
        AlertDialog.Builder(config.context)
                .apply {
                    // Each part is set only when its text is non-null; with no button texts and
                    // cancelable false, nothing can emit.
                    if (config.title != null) {
                        this.setTitle(config.title)
                    }
                    if (config.message != null) {
                        this.setMessage(config.message)
                    }
                    if (config.positiveText != null) {
                        this.setPositiveButton(config.positiveText, PositiveClickListener(this@DialogOnSubscribe, subscriber))
                    }
                    if (config.negativeText != null) {
                        this.setNegativeButton(config.negativeText, NegativeClickListener(this@DialogOnSubscribe, subscriber))
                    }
                }
                .setOnCancelListener(CancelListener(subscriber))
                .setCancelable(config.cancelable)
                .show()
                .let { subscriber.setCancellable(DialogDisposable(it)) }
    }

}
