package com.zalvaza.himabu.util

import android.content.Context
import jp.bralevio.android.utils.view.ProgressDialog2

/**
 * The progress helper of a screen, also known to its callers as ProgressHelper.
 *
 * One progress dialog per screen: showing a new message replaces the one shown.
 */
class ProgressDialogManager(private val context: Context) {
    private val dialog = ProgressDialog2(context, true)

    fun showMessage(messageResId: Int, vararg formatArgs: Any) {
        dialog.message = context.getString(messageResId, *formatArgs)
        dialog.showDialog()
    }

    fun dismiss() = dialog.dismissDialog()
}

typealias ProgressHelper = ProgressDialogManager
