/*
 * Runs redirectIfBanned on the AppLifecycleObserver held by its ActivityUiThreadAction.
 */
package com.zalvaza.himabu

internal class ActivityRefreshTask(private val owner: ActivityUiThreadAction) : Runnable {
    override fun run() {
        owner.owner.redirectIfBanned()
    }
}
