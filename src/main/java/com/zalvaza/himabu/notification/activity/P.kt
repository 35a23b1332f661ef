package com.zalvaza.himabu.notification.activity

import com.zalvaza.himabu.api.response.GetUserActivitiesResponse
import io.reactivex.Single

/**
 * Pages of user activities. loadFirst starts over and loadNext continues from the last successful
 * load.
 */
interface ActivitySource {
    fun loadNext() : Single<GetUserActivitiesResponse>
    fun loadFirst(): Single<GetUserActivitiesResponse>
}
