/*
 * Posts an ActivityRefreshTask to the current activity's UI thread, if there is one.
 */
package com.zalvaza.himabu

internal class ActivityUiThreadAction(val owner: AppLifecycleObserver) : () -> Unit {
    override fun invoke() {
        owner.currentActivity?.runOnUiThread(ActivityRefreshTask(this))
    }
}
