package com.zalvaza.himabu.chat.activity

object IgnoreErrorConsumer : e.d.d.g_2<Throwable> {

  /**
   * Errors reach neither the log nor the user.
   */
  override fun accept(it: Throwable?) {
  }
}
