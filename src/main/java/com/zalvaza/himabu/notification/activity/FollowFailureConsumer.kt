/*
 * When a follow fails, this shows an alert with the failure message and a single got-it button.
 * The alert's subscription is added to the view's disposables. Its Boolean result and any error
 * from it are discarded by the two empty consumers.
 */
package com.zalvaza.himabu.notification.activity

import com.zalvaza.himabu.R
import io.reactivex.functions.Consumer
import jp.bralevio.android.utils.view.AlertConfig

internal class FollowFailureConsumer(
    private val presenter: ActivityPresenter
): Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        presenter.view.run {
            addDisposable(AlertConfig(requireContext(), 0,
                    R.string.twitter_following_banner_failure_alert,
                    R.string.common_got_it, 0)
                .asSingle()
                .subscribe(EmptyBooleanConsumer, EmptyErrorConsumer))
        }
    }
}
