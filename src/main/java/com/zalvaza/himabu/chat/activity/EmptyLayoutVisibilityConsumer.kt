/*
 * Shows the activity's empty layout when it receives true and hides it when it receives false.
 */
package com.zalvaza.himabu.chat.activity

import android.view.View
import android.widget.LinearLayout
import com.zalvaza.himabu.ViewIds

class EmptyLayoutVisibilityConsumer(private val activity: ChatActivity) : io.reactivex.functions.Consumer<Boolean> {

  override fun accept(it: Boolean) {
    activity.findViewById<LinearLayout>(ViewIds.emptyLayout)
        .apply {
          // INVISIBLE rather than GONE keeps the layout's space reserved while it is hidden.
          visibility = if (it) View.VISIBLE else View.INVISIBLE
        }
  }
}
