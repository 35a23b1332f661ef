/*
 * Dialog button listener that finishes the ForceUpdateSchoolActivity whichever button was pressed;
 * the position argument is ignored.
 */
package com.zalvaza.himabu.idcardcheck

import android.content.DialogInterface

internal class FinishClickListener(
    private val activity: ForceUpdateSchoolActivity
) : DialogInterface.OnClickListener {

    override fun onClick(d: DialogInterface, whichPosition: Int) {
        activity.finish()
    }
}
