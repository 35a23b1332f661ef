/*
 * Once the confirmation alert is answered, returns RESULT_OK with the launching intent and closes
 * the SMS screen.
 */
package com.zalvaza.himabu.phoneverification

import android.app.Activity
import io.reactivex.functions.Consumer

internal class VerifiedResultHandler(private val activity: PhoneVerificationSmsActivity) : Consumer<Boolean> {
  override fun accept(t: Boolean) {
    activity.run {
      setResult(Activity.RESULT_OK, intent)
      finish()
    }
  }
}
