/*
 * Answers a load error by calling reloadItems on the privacy activity, leaving items unchanged.
 */
package com.zalvaza.himabu.setting.activity

import io.reactivex.functions.Consumer

class PrivacyErrorConsumer(
    private val activity: PrivacySettingActivity,
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        activity.reloadItems()
    }
}
