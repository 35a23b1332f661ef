package com.zalvaza.himabu.video

internal object IgnoreErrorConsumer : e.d.d.g_2<Throwable> {
  /**
   * Swallows every throwable; nothing is logged or shown to the user.
   */
  override fun accept(value: Throwable) = Unit
}
