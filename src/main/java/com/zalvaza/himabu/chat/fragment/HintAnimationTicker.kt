/*
 * A runnable that reschedules itself, advancing the input fragment's tick counter every 500 ms
 * through the fragment's long-press handler.
 */
package com.zalvaza.himabu.chat.fragment

import androidx.core.view.isVisible

import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import android.widget.TextView

class HintAnimationTicker(private val fragment: ChatInputFragment) : Runnable {

   override fun run() {
      fragment.tabIndex++

      when {
         // On the second tick, show the preview layout and start scaling the preview text
         fragment.tabIndex == 2 -> {
            fragment.previewTextSizeLayout?.isVisible = true

            fragment.previewTextSize?.animate()?.scaleX(6.0f)?.scaleY(6.0f)?.setDuration(2000)?.start()
         }

         // After the second tick, each tick moves on one page until pageIndex reaches 4.
         fragment.tabIndex > 2 && fragment.pageIndex < 4 -> fragment.pageIndex++
      }

      // It reposts itself unconditionally, so it keeps ticking until it is removed from the
      // handler.
      fragment.longPressHandler.postDelayed(this, 500)
   }
}
