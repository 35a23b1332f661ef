/*
 * Click action that closes the SMS verification screen via finish.
 */
package com.zalvaza.himabu.phoneverification

internal class FinishActivityAction(private val activity: PhoneVerificationSmsActivity) : () -> Unit {
  override fun invoke() {
    activity.finish()
  }
}
