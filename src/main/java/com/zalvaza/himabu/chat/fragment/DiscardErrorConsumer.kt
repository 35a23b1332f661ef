/*
 * RxJava error consumer that swallows every Throwable it receives.
 */
package com.zalvaza.himabu.chat.fragment

import io.reactivex.functions.Consumer

object DiscardErrorConsumer: Consumer<Throwable> {
   override fun accept(t: Throwable?) {
      // Discard error
   }
}
