/*
 * Sets the expiry to the current time plus the minutes in seconds; for example, 10 minutes adds
 * 600 seconds.
 */
package com.zalvaza.himabu

import app.device.TimeUtil
import java.util.concurrent.TimeUnit

internal object MinutesToSecondsAction : (Long) -> Unit {
    override fun invoke(minutes: Long) {
        MainMenuController.setExpiresAtSeconds(TimeUtil.nowSeconds() + TimeUnit.MINUTES.toSeconds(minutes))
    }
}
