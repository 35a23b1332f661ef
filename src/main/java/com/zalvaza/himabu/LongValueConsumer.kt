/*
 * Stores an edited long through setOffsetMillis, the value NetworkDelayDescriber shows.
 */
package com.zalvaza.himabu

object LongValueConsumer : Function1<Long, Unit> {
    override fun invoke(value: Long) {
        MainMenuController.setOffsetMillis(value)
    }
}
