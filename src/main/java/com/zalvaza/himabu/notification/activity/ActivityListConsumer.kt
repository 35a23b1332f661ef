/*
 * Either replaces the presenter's activities with each emitted list or appends the list to them,
 * stores the result and redraws the view.
 */
package com.zalvaza.himabu.notification.activity

import com.zalvaza.himabu.model.Activity
import io.reactivex.functions.Consumer

internal class ActivityListConsumer(private val presenter: NotificationPresenterImpl, private val replace: Boolean) : Consumer<List<Activity>> {
    override fun accept(next: List<Activity>) {
        // With replace false, two new activities after three stored ones give five.
        val loaded = next.let { if (replace) it else presenter.activities + it }
        presenter.setActivities(loaded)
        presenter.getView().showActivities(presenter.banners, presenter.activities)
    }
}
