/*
 * Predicate that delegates to the presenter's isSupportedActivity check, so that check can be used
 * wherever an Activity filter function is expected.
 */
package com.zalvaza.himabu.notification.activity

import com.zalvaza.himabu.model.Activity

internal class SupportedActivityFilter(
        private val presenter: NotificationPresenterImpl
): (Activity) -> Boolean {

    override fun invoke(p1: Activity): Boolean {
        return NotificationPresenterImpl.isSupportedActivity(presenter, p1)
    }
}
