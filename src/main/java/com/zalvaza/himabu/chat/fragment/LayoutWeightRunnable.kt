/*
 * Sets the view's layout weight to 1 and then asks the fragment's root view to lay out again. The
 * cast needs a LinearLayout parent and throws otherwise. If the fragment has no view, the relayout
 * is skipped.
 */
package com.zalvaza.himabu.chat.fragment

import android.view.View
import android.widget.LinearLayout

class LayoutWeightRunnable(private val view: View, private val fragment: ChatInputFragment) : Runnable {

  override fun run() {
    view.run {
      (layoutParams as LinearLayout.LayoutParams).weight = 1.0f
    }
    fragment.run {
      view?.requestLayout()
    }
  }
}
