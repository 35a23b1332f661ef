package com.zalvaza.himabu.notification.activity

import com.zalvaza.himabu.model.Activity

/**
 * The notification list's presenter: loads pages of activities and opens a tapped one.
 */
interface ActivityListMarker {
    fun loadActivities(page: Int)
    fun onActivityClick(item: Activity)
}
