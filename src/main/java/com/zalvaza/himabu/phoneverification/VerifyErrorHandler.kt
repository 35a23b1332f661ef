/*
 * Shows the activity's error dialog when the SMS code submission fails.
 */
package com.zalvaza.himabu.phoneverification

import io.reactivex.functions.Consumer

internal class VerifyErrorHandler(private val activity: PhoneVerificationSmsActivity) : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    activity.showErrorDialog(t)
  }
}
