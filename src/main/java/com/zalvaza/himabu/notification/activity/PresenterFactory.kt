/*
 * Builds the notification presenter for one fragment. The fragment itself serves as the view, and
 * every other dependency is read from the fragment through ActivityFragment's static accessors.
 */
package com.zalvaza.himabu.notification.activity

internal class PresenterFactory(
        private val fragment: ActivityFragment
): () -> NotificationPresenterImpl {

    override fun invoke(): NotificationPresenterImpl {
        // Each call creates a new presenter, and its scope is the fragment's isImportant value at
        // that moment.
        return NotificationPresenterImpl(
                activity = fragment,
                repository = ActivityFragment.getRepository(fragment),
                scope = ActivityFragment.isImportant(fragment),
                banners = ActivityFragment.getBanners(fragment),
                actions = ActivityFragment.getActions(fragment),
                settings = ActivityFragment.getSettings(fragment),
                account = ActivityFragment.getAccount(fragment),
                prefs = ActivityFragment.getPrefs(fragment)
        )
    }
}
