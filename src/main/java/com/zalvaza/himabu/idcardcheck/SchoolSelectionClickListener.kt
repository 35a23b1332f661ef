/*
 * Dialog item listener that passes the item at the picked position to the given callback, then
 * refreshes the form so it reflects the new choice.
 */
package com.zalvaza.himabu.idcardcheck

import android.content.DialogInterface

internal class SchoolSelectionClickListener(
    private val activity: IdCardCheckSubmitActivity,
    private val listener: (Any?) -> Any?,
    private val items: List<*>
) : DialogInterface.OnClickListener {

    override fun onClick(d: DialogInterface, whichPosition: Int) {
        listener(items[whichPosition])
        activity.refreshForm()
    }
}
