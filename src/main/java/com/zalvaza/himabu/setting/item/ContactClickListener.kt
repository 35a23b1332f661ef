/*
 * Dialog button listener that sends a report through the owner's inherited reporter, tagging it
 * with the settings-contact place and using the captured context.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import android.content.DialogInterface
import com.zalvaza.himabu.report.ReportSender

internal class ContactClickListener constructor(
    private val owner: ContactDialogItem,
    private val context: Context
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.reportSender.sendReport(context, ReportSender.ReportPlace.SettingsContact)
    }
}
