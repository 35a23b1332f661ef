/*
 * Keeps at most one dialog from createDialog on screen: showDialog dismisses the previous one
 * before showing a new one.
 */
package jp.bralevio.android.utils.view

import android.app.Dialog

abstract class DialogController {

    private var dialog: Dialog? = null

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    fun showDialog() {
        dismissDialog()
        dialog = createDialog()
        dialog?.show()
    }

    abstract fun createDialog(): Dialog?

}
