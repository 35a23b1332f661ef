/*
 * After the call verification request succeeds, shows an alert telling the user to wait for the
 * call. The activity is reached as parent.parent.activity, through CallVerifyRequester and
 * CallConfirmDialogAction. The alert's answer and errors go to consumers that ignore them.
 */
package com.zalvaza.himabu.phoneverification

import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer
import jp.bralevio.android.utils.view.AlertConfig

internal class CallRequestSuccessHandler(private val parent: CallVerifyRequester) : Consumer<EmptyResponse> {
  override fun accept(t: EmptyResponse) {
    AlertConfig(
      parent.parent.activity, 0, message = R.string.verification_alert_number_confirm_wait_call,
      positiveText = R.string.common_got_it, negativeText = 0
    ).asSingle()
      .subscribe(CallWaitDialogAckConsumer, CallWaitDialogErrorIgnorer)
  }
}
