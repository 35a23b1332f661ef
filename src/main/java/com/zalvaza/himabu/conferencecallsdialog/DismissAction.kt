/*
 * Wraps the dialog's dismiss as a no-argument callback for page background taps.
 */
package com.zalvaza.himabu.conferencecallsdialog

internal class DismissAction(private val dialog: ConferenceCallsDialog) : () -> Unit {

    override fun invoke() {
        dialog.dismiss()
    }
}
