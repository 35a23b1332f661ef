/*
 * Lets through only ACTION_UP touch events; down, move and cancel events are rejected.
 */
package com.zalvaza.himabu.idcardcheck

import android.view.MotionEvent
import io.reactivex.functions.Predicate

internal object ActionUpFilter : Predicate<MotionEvent> {

    override fun test(me: MotionEvent) = me.action == MotionEvent.ACTION_UP
}
