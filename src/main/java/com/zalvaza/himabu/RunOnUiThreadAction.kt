/*
 * Posts a DeferredRunnable for the current activity to its UI thread; does nothing when no
 * activity is current.
 */
package com.zalvaza.himabu

internal class RunOnUiThreadAction(internal val activityHolder: AppLifecycleObserver) : () -> Unit {
    override fun invoke() {
        val activity = activityHolder.currentActivity
        if (activity != null) {
            activity.runOnUiThread(DeferredRunnable(activity, this))
        }
    }
}
