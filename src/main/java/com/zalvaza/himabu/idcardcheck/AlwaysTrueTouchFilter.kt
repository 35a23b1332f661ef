/*
 * Touch predicate that accepts every MotionEvent, so nothing is ever filtered out.
 */
package com.zalvaza.himabu.idcardcheck

import android.view.MotionEvent

internal object AlwaysTrueTouchFilter : (MotionEvent) -> Boolean {

    override fun invoke(event: MotionEvent) = true
}
