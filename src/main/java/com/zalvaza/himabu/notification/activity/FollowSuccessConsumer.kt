/*
 * When a follow succeeds, this shows a success alert with a got-it button and adds its
 * subscription to the view's disposables. Once the alert returns a result, FollowRefreshConsumer
 * hides the banner and shows the list again, and errors from the alert are dropped. The presenter
 * is public so that refresh step can reach it.
 */
package com.zalvaza.himabu.notification.activity

import com.zalvaza.himabu.R
import io.reactivex.functions.Consumer
import jp.bralevio.android.utils.view.AlertConfig

internal class FollowSuccessConsumer(val presenter: ActivityPresenter) : Consumer<Boolean> {
    override fun accept(t: Boolean?) {
        presenter.view.run {
            addDisposable(AlertConfig(requireContext(), 0,
                    R.string.twitter_following_banner_success_alert,
                    R.string.common_got_it, 0)
                .asSingle()
                .subscribe(
                    FollowRefreshConsumer(this@FollowSuccessConsumer),
                    IgnoredErrorConsumer
                ))
        }
    }
}
