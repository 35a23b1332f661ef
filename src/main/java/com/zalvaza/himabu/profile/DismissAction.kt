/*
 * Wraps a dialog as a no-argument callback that dismisses it when invoked.
 */
package com.zalvaza.himabu.profile

import android.app.Dialog

internal class DismissAction(private val dialog: Dialog) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
