/*
 * RxJava error consumer that ignores every Throwable; sticker downloads use it.
 */
package com.zalvaza.himabu.chat.fragment

import io.reactivex.functions.Consumer

object QuietErrorConsumer2: Consumer<Throwable> {
   override fun accept(t: Throwable?) {
      // Discard
   }
}
