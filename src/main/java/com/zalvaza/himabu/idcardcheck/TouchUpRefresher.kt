/*
 * Rx consumer that refreshes the activity's form on each received touch event, ignoring its
 * details.
 */
package com.zalvaza.himabu.idcardcheck

import android.view.MotionEvent
import io.reactivex.functions.Consumer

internal class TouchUpRefresher(
    private val activity: IdCardCheckSubmitActivity
) : Consumer<MotionEvent> {

    override fun accept(me: MotionEvent) {
        activity.refreshForm()
    }
}
