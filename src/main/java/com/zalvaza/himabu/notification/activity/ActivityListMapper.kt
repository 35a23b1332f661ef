/*
 * Turns each user-activities response into a list of activities by passing its activities through
 * the presenter's filter.
 */
package com.zalvaza.himabu.notification.activity

import com.zalvaza.himabu.api.response.GetUserActivitiesResponse
import com.zalvaza.himabu.model.Activity
import io.reactivex.functions.Function

internal class ActivityListMapper(private val presenter: NotificationPresenterImpl) : Function<GetUserActivitiesResponse, List<Activity>> {
    override fun apply(it: GetUserActivitiesResponse): List<Activity> = presenter.filterActivitiesOf(it.activities)
}
