/*
 * On a join error, shows an alert built from the join-failure and got-it strings; the throwable
 * itself is never inspected.
 */
package com.zalvaza.himabu.call.activity

import com.zalvaza.himabu.R
import io.reactivex.functions.Consumer
import jp.bralevio.android.utils.view.AlertConfig

internal class JoinFailureHandler(val activity: VideoCallActivity): Consumer<Throwable> {
  override fun accept(it: Throwable?) {
    // The alert subscription is added to the activity's disposables, with its result going to
    // BooleanRefreshConsumer and errors to NoOpErrorConsumer.
    activity.addDisposable(
        AlertConfig(
            activity, R.string.call_fail_join, 0, R.string.common_got_it, 0
        ).asSingle().subscribe(BooleanRefreshConsumer(this), NoOpErrorConsumer)
    )
  }
}
