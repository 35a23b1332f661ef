/*
 * Rx consumer that hands each received MotionEvent to the activity's DrawView, looking the view up
 * by id on every event, so the drawing follows the touches.
 */
package com.zalvaza.himabu.idcardcheck

import android.view.MotionEvent
import com.zalvaza.himabu.ViewIds
import io.reactivex.functions.Consumer
import jp.bralevio.android.utils.view.DrawView

internal class DrawViewTouchForwarder(
    private val activity: IdCardCheckSubmitActivity
) : Consumer<MotionEvent> {

    override fun accept(me: MotionEvent) {
        activity.findViewById<DrawView>(ViewIds.drawView).onTouchEvent(me)
    }
}
