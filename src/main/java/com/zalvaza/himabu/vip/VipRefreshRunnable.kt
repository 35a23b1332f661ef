/*
 * Completion action that dismisses the activity's loading indicator.
 */
package com.zalvaza.himabu.vip

import io.reactivex.functions.Action

class VipRefreshRunnable(private val activity: VipActivity): Action {

    override fun run() {
        activity.loadingIndicator.dismiss()
    }
}
