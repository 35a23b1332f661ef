/*
 * A no-argument callback that sets the activity's notification flag to 1, then shows its
 * background options.
 */
package com.zalvaza.himabu.chat.activity

class EnableNotificationAction(
    private val activity: ChatDetailActivity
) : () -> Unit {

    override fun invoke() {
        ChatDetailActivity.setNotificationEnabledOf(activity, 1)
        ChatDetailActivity.showBackgroundOptionsOf(activity)
    }

}
