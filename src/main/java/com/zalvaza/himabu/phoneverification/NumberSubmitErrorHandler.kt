/*
 * When submitting the phone number fails, shows the activity's error dialog with the wrong-number
 * message and the throwable.
 */
package com.zalvaza.himabu.phoneverification

import com.zalvaza.himabu.R
import io.reactivex.functions.Consumer

internal class NumberSubmitErrorHandler(private val parent: SubmitNumberAction) : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    with(parent.activity) {
      showErrorDialog(t, alertMessage = getString(R.string.verification_alert_wrong_number))
    }
  }
}
