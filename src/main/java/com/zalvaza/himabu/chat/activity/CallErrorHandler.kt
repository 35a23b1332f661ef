/*
 * Shows a dismissable alert when a call fails, picking the message from the shared disabledRef
 * flag rather than from the thrown error.
 */
package com.zalvaza.himabu.chat.activity

import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R
import kotlin.jvm.internal.Ref

class CallErrorHandler(private val activity: ChatActivity, private val disabledRef: Ref.BooleanRef) : io.reactivex.functions.Consumer<Throwable> {

  override fun accept(error: Throwable?) {
    AlertDialog.Builder(activity)
        .apply {
          // disabledRef is read only when the error arrives, so its value at that moment decides
          // which text appears.
          setMessage(if (disabledRef.element) R.string.call_opponent_disabled else R.string.call_fail)
          setPositiveButton(R.string.common_got_it, null)
        }
        .show()
  }
}
