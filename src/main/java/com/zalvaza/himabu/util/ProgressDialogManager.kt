package com.zalvaza.himabu.util

import android.app.Activity
import jp.bralevio.android.utils.view.ProgressDialog2

/**
 * One progress dialog per screen: showing a new message replaces the one shown.
 */
class ProgressDialogManager(private val activity: Activity) {
    private val dialog = ProgressDialog2(activity, true)

    fun showMessage(messageResId: Int, vararg formatArgs: Any) {
        dialog.message = activity.getString(messageResId, *formatArgs)
        dialog.showDialog()
    }

    fun dismiss() = dialog.dismissDialog()
}
