/*
 * Done button action that sends the SMS code whenever the field holds non-blank text. Unlike
 * SmsCodeLengthWatcher, it does no length check.
 */
package com.zalvaza.himabu.phoneverification

import android.widget.EditText
import com.zalvaza.himabu.ViewIds

internal class SmsSubmitAction(private val activity: PhoneVerificationSmsActivity) : () -> Unit {
  override fun invoke() {
    if (!activity.findViewById<EditText>(ViewIds.sms_edittext).text.isBlank()) {
      activity.submitSmsCode()
    }
  }

  private fun PhoneVerificationSmsActivity.submitSmsCode() {
    sendVerificationCode()
  }
}
