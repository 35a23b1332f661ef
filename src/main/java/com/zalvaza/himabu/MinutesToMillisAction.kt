/*
 * Converts minutes to milliseconds for setSessionMillis; for example, 5 becomes 300,000.
 */
package com.zalvaza.himabu

import java.util.concurrent.TimeUnit

internal object MinutesToMillisAction : (Long) -> Unit {
    override fun invoke(minutes: Long) {
        MainMenuController.setSessionMillis(TimeUnit.MINUTES.toMillis(minutes))
    }
}
