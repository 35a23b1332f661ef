package com.zalvaza.himabu.post.create

import androidx.core.view.isVisible

// Shows and grows the preview on the second tick, then raises the hold level every 500 ms.
class PressHoldRunnable(private val helper: SendButtonTouchHelper) : Runnable {
	override fun run() {
		// Tick 1 runs right after ACTION_DOWN, so tick 2 falls about 500 ms into the press.
		helper.pressTicks++
		if (helper.pressTicks == 2) {
			helper.viewPreview.isVisible = true
			helper.textView.animate()
					.scaleX(6.0f)
					.scaleY(6.0f)
					.setDuration(2000)
					.start()
		} else if (helper.pressTicks > 2) {
			// Capped at 4: ticks 3 to 6 raise it, so the top level comes about 2500 ms after the
			// press.
			if (helper.holdLevel < 4) {
				helper.holdLevel++
			}
		}
		// The loop always reschedules itself and stops only when ACTION_UP removes the callback.
		helper.viewPreview.postDelayed(this, 500)
	}
}
