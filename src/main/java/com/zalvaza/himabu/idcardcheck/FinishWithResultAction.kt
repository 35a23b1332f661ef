/*
 * Reports RESULT_OK to the calling activity, setting it before finish so the result is delivered.
 */
package com.zalvaza.himabu.idcardcheck

import android.app.Activity

internal class FinishWithResultAction(private val activity: IdCardCheckSupportActivity) : () -> Unit {
  override fun invoke() {
    activity.setResult(Activity.RESULT_OK)
    activity.finish()
  }
}
