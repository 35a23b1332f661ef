package com.zalvaza.himabu.chat.fragment

import io.reactivex.functions.Consumer

/**
 * Swallows every error, so a failing stream ends with no feedback.
 */
object SilentErrorConsumer2: Consumer<Throwable> {
   override fun accept(t: Throwable?) {
      // Do nothing
   }
}
