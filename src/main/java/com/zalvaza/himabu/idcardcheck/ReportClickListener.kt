/*
 * Dialog button listener that asks the activity to report the school info update, whichever button
 * was pressed.
 */
package com.zalvaza.himabu.idcardcheck

import android.content.DialogInterface

internal class ReportClickListener(
    private val activity: ForceUpdateSchoolActivity
) : DialogInterface.OnClickListener {

    override fun onClick(d: DialogInterface, whichPosition: Int) {
        activity.reportSchoolInfoUpdate()
    }
}
