/*
 * On dialog dismissal, sets RESULT_OK and finishes the activity; the result is set before finish
 * so the caller receives it.
 */
package com.zalvaza.himabu.idcardcheck

import android.app.Activity
import android.content.DialogInterface

internal class FinishOnDismissListener(
    private val activity: IdCardCheckSubmitActivity
) : DialogInterface.OnDismissListener {

    override fun onDismiss(d: DialogInterface) {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
