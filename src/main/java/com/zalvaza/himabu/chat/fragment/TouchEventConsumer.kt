/*
 * An Rx consumer that passes each MotionEvent to ChatInputFragment.handleSendTouch in the order
 * the events arrive.
 */
package com.zalvaza.himabu.chat.fragment

import android.view.MotionEvent
import io.reactivex.functions.Consumer

internal class TouchEventConsumer(private val fragment: ChatInputFragment) : Consumer<MotionEvent> {
    override fun accept(event: MotionEvent) = fragment.handleSendTouch(event)
}
