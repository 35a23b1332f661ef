package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.Activity

/**
 * Carries a list of activities and a nullable last timestamp, and as a data class it compares by
 * value.
 */
data class GetUserActivitiesResponse(val activities: List<Activity> = listOf(),
                                     val lastTimestamp: Long? = null)
