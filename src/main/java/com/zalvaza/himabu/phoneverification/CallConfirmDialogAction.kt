/*
 * Click action for the call button: shows a confirm dialog and, when the answer is true, hands off
 * to CallVerifyRequester. Errors from the dialog are dropped.
 */
package com.zalvaza.himabu.phoneverification

import com.zalvaza.himabu.R
import jp.bralevio.android.utils.view.AlertConfig

internal class CallConfirmDialogAction(val activity: PhoneVerificationSmsActivity) : () -> Unit {
  /**
   * 電話での認証の確認ダイアログを出し、OKなら電話での認証をリクエストする
   */
  override fun invoke() {
    AlertConfig(
      activity, 0, message = R.string.verification_alert_number_confirm_by_call,
      positiveText = R.string.verification_alert_number_confirm_yes,
      negativeText = R.string.common_cancel
    )
      .asSingle()
      .filter(BooleanPassthroughFilter)
      .subscribe(CallVerifyRequester(this), CallConfirmErrorIgnorer)
  }
}
