package com.zalvaza.himabu

import com.zalvaza.himabu.activity.BaseActivity

/**
 * Runs on the UI thread after the update prompt closed: the prompt comes back on the screen in front while the
 * version is still refused.
 */
internal class DeferredRunnable(private val activity: BaseActivity, private val owner: RunOnUiThreadAction) : Runnable {
    override fun run() {
        owner.activityHolder.updater.checkUpdate(activity)
    }
}
