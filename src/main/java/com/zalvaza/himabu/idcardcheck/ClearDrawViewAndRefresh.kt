/*
 * Calls undo on the activity's DrawView, then refreshes the form so it reflects the drawing after
 * the undo.
 */
package com.zalvaza.himabu.idcardcheck

import com.zalvaza.himabu.ViewIds
import jp.bralevio.android.utils.view.DrawView

internal class ClearDrawViewAndRefresh(
    private val activity: IdCardCheckSubmitActivity
) : () -> Unit {

    override fun invoke() {
        activity.findViewById<DrawView>(ViewIds.drawView).undo()
        activity.refreshForm()
    }
}
