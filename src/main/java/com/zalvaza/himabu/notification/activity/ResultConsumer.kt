/*
 * Handles a Boolean result for the presenter: clears the refreshing flag and stores the negated
 * value as twitterEnabled, so true disables it. It then shows the presenter's current banners and
 * activities together.
 */
package com.zalvaza.himabu.notification.activity

import io.reactivex.functions.Consumer

internal class ResultConsumer(
        private val presenter: NotificationPresenterImpl
): Consumer<Boolean> {

    override fun accept(t: Boolean) {
        NotificationPresenterImpl.getPrefs(presenter).isRefreshing = false
        NotificationPresenterImpl.getPrefs(presenter).twitterEnabled = !t

        NotificationPresenterImpl.getView(presenter).showActivities(
                NotificationPresenterImpl.getBanners(presenter),
                NotificationPresenterImpl.getActivities(presenter)
        )
    }
}
