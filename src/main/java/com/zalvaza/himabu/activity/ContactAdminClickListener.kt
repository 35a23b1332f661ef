package com.zalvaza.himabu.activity

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.report.ReportSender
import org.koin.android.ext.android.get

/**
 * The error dialog's contact button: opens a support report from the server-error place, with the device's details.
 */
internal class ContactAdminClickListener(
    private val builder: AlertDialog.Builder,
    private val activity: BaseActivity,
    private val message: String,
    private val messageResId: Int,
    private val shouldSuggestVip: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.get<ReportSender>().sendReport(activity, ReportSender.ReportPlace.ServerError)
    }
}
