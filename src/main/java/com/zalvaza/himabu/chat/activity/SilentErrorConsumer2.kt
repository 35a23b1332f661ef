package com.zalvaza.himabu.chat.activity

object SilentErrorConsumer2 : e.d.d.g_2<Throwable> {

  /**
   * Any throwable, null included, is dropped with no log or message.
   */
  override fun accept(it: Throwable?) {
  }
}
