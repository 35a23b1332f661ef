/*
 * Defines a paged activity feed: loadFirst restarts from the beginning, and loadNext continues
 * after the last successful load.
 */
package com.zalvaza.himabu.notification.activity

import com.zalvaza.himabu.api.response.GetUserActivitiesResponse
import io.reactivex.Maybe

interface ActivitySource {
    fun loadNext() : Maybe<GetUserActivitiesResponse>
    fun loadFirst(): Maybe<GetUserActivitiesResponse>
}
