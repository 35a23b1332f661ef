/*
 * Callback that opens the notification settings screen through the navigator it was given.
 */
package com.zalvaza.himabu.notification.activity

import com.zalvaza.himabu.navigation.Navigator

internal class NotificationSettingsAction(
        private val navigator: Navigator
): () -> Unit {

    override fun invoke() {
        navigator.openNotificationSettings()
    }
}
