/*
 * Sends the SMS code on every text change whose length is exactly four characters. Shorter or
 * longer input sends nothing.
 */
package com.zalvaza.himabu.phoneverification

import io.reactivex.functions.Consumer

private const val SMS_CODE_SUBMIT_LENGTH = 4

internal class SmsCodeLengthWatcher(private val activity: PhoneVerificationSmsActivity) : Consumer<CharSequence> {
  override fun accept(t: CharSequence) {
    if (t.length == SMS_CODE_SUBMIT_LENGTH) activity.submitSmsCode()
  }

  private fun PhoneVerificationSmsActivity.submitSmsCode() {
    sendVerificationCode()
  }
}
