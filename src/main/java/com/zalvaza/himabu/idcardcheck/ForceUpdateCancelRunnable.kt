/*
 * Rx action that hides the ForceUpdateSchoolActivity's loading indicator when run.
 */
package com.zalvaza.himabu.idcardcheck

import io.reactivex.functions.Action

internal class ForceUpdateCancelRunnable(
    private val activity: ForceUpdateSchoolActivity
) : Action {

    override fun run() {
        activity.dismissLoading()
    }
}
