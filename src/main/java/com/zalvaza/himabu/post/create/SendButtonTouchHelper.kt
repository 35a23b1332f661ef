/*
 * Turns raw touches on the send button into a press-and-hold preview and a send action. A press
 * resets pressTicks and holdLevel and starts PressHoldRunnable, which shares those counters. A
 * release or cancel resets the text scale, hides the preview and stops the runnable, and only a
 * release inside the button's bounds sends.
 */
package com.zalvaza.himabu.post.create

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import com.jakewharton.rxbinding3.view.touches

class SendButtonTouchHelper(
		private val presenter: CreatePostCallbacks,
		internal val viewPreview: ViewGroup,
		private val sendButton: View
) {
	/**
	 * The preview's first child must be a TextView, or this cast throws at construction.
	 */
	internal val textView = viewPreview.getChildAt(0) as TextView

	private val hitRect = Rect()
	private val longPressRunnable = PressHoldRunnable(this)

	internal var pressTicks: Int = 0
	var holdLevel: Int = 0

	fun observeTouches() {
		viewPreview.isGone = true
		sendButton.touches()
				.subscribe(::handlePostMotionEvent, CreatePostErrorConsumer)
	}

	private fun handlePostMotionEvent(event: MotionEvent) {
		// The bounds are refreshed on every event, in the parent's coordinates.
		sendButton.getHitRect(hitRect)
		when (event.action) {
			MotionEvent.ACTION_DOWN -> {
				pressTicks = 0
				holdLevel = 0
				viewPreview.post(longPressRunnable)
			}
			MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
				textView.clearAnimation()
				textView.animate()
						.scaleX(1.0f)
						.scaleY(1.0f)
						.setDuration(0)
						.start()
				viewPreview.isGone = true
				viewPreview.removeCallbacks(longPressRunnable)
				// Event coordinates are relative to the button, so adding the button's x and y
				// moves them into the parent space that hitRect uses.
				val x = event.x + sendButton.x
				val y = event.y + sendButton.y
				if (event.action == MotionEvent.ACTION_UP && hitRect.contains(x.toInt(), y.toInt())) {
					presenter.onSendClicked()
				}
			}
		}
	}
}
