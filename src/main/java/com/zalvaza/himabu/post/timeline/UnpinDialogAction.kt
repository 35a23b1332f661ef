/*
 * Asks the user to confirm unpinning and, on true, deletes the pin. The chain moves to the io
 * scheduler before DeletePinFunction makes the API call and returns to the main thread for
 * PinDeletedConsumer; false ends the chain empty.
 */
package com.zalvaza.himabu.post.timeline

import android.content.Context
import com.zalvaza.himabu.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.AlertConfig

internal class UnpinDialogAction(
    val presenter: PostActionPresenter,
    private val context: Context,
    val pinPostId: Long?,
) : () -> Unit {

    override fun invoke() {
        val disposable = AlertConfig(
            context = context,
            title = null,
            message = context.getString(R.string.post_alert_unpin),
            positiveText = context.getString(R.string.post_alert_button_unpin),
            negativeText = context.getString(R.string.common_cancel),
        )
            .asSingle()
            .filter(IdentityPredicate2.instance)
            .observeOn(Schedulers.io())
            .flatMap(DeletePinFunction(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PinDeletedConsumer(this), NoOpErrorConsumerA.instance)

        // The subscription is handed to the view instead of being dropped.
        presenter.view.addDisposable(disposable)
    }
}
