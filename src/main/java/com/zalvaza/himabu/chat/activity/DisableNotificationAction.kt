/*
 * A no-argument callback that sets the activity's notification flag to 0, then shows its
 * background options.
 */
package com.zalvaza.himabu.chat.activity

class DisableNotificationAction(
    private val activity: ChatDetailActivity
) : () -> Unit {

    override fun invoke() {
        ChatDetailActivity.setNotificationEnabledOf(activity, 0)
        ChatDetailActivity.showBackgroundOptionsOf(activity)
    }

}
