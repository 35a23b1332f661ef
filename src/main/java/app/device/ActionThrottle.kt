package app.device

import java.util.concurrent.TimeUnit

class ActionThrottle(
    private val intervalMillis: Long = TimeUnit.SECONDS.toMillis(1)
) {
    private var lastRunMillis: Long = 0

    // Returns true while still inside the interval; otherwise records the current time and returns false
    fun isThrottled(): Boolean {
        val now = TimeUtil.nowMillis()
        return if (now - lastRunMillis <= intervalMillis) {
            true
        } else {
            lastRunMillis = now
            false
        }
    }

    /**
     * The action runs only when isThrottled returns false. Calls exactly intervalMillis apart are
     * still skipped because the check uses <=.
     */
    fun runThrottled(action: () -> Unit) {
        if (!isThrottled()) {
            action()
        }
    }
}
