/*
 * Predicate that passes each activity it receives to the presenter's isValidActivity check.
 */
package com.zalvaza.himabu.notification.activity

import com.zalvaza.himabu.model.Activity

internal class ValidActivityFilter(
        private val presenter: NotificationPresenterImpl
): (Activity) -> Boolean {

    override fun invoke(p1: Activity): Boolean {
        return NotificationPresenterImpl.isValidActivity(presenter, p1)
    }
}
