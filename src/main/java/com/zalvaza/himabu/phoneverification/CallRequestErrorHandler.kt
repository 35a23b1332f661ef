/*
 * Shows a try-again alert when the call verification request fails. It reaches the activity
 * through parent.parent. The alert's answer and its errors are both ignored.
 */
package com.zalvaza.himabu.phoneverification

import com.zalvaza.himabu.R
import io.reactivex.functions.Consumer
import jp.bralevio.android.utils.view.AlertConfig

internal class CallRequestErrorHandler(private val parent: CallVerifyRequester) : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    AlertConfig(
      parent.parent.activity, 0, message = R.string.error_try_again,
      positiveText = R.string.common_got_it, negativeText = 0
    ).asSingle()
      .subscribe(ErrorDialogAckConsumer, ErrorDialogErrorIgnorer)
  }
}
