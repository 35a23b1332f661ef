/*
 * Keeps an activity only when it has a user and the presenter's account has not blocked that user.
 */
package com.zalvaza.himabu.notification.activity

import com.zalvaza.himabu.model.Activity

internal class NotBlockedFilter(
        private val presenter: NotificationPresenterImpl
): (Activity) -> Boolean {

    override fun invoke(it: Activity): Boolean {
        return it.user != null && !presenter.account.isBlockedUser(it.user!!)
    }
}
