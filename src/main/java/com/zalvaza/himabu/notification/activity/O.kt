/*
 * Pages through user activities from HimabuApi by page number. loadFirst asks for page 0, and
 * loadNext asks for one past the last page that succeeded. unreadOnly is sent as the third
 * argument and its negation as the second.
 */
package com.zalvaza.himabu.notification.activity

import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.api.response.GetUserActivitiesResponse
import io.reactivex.Maybe

class HimabuActivitySource(private val api: HimabuApi, private val unreadOnly: Boolean) : ActivitySource {
    @Volatile
    private var lastPage:Int? = null
    override fun loadNext(): Maybe<GetUserActivitiesResponse> {
        // For example, after pages 0 and 1 succeed, lastPage is 1 and this call asks for 2. A
        // failed request leaves lastPage unchanged, and with no success yet the call asks for 0.
        return getActivities(lastPage?.plus(1)?:0)
    }

    private fun getActivities(page: Int): Maybe<GetUserActivitiesResponse> {
        return  api.getUserActivities(page, !unreadOnly,unreadOnly)
                .doOnSuccess { lastPage = page }
    }


    override fun loadFirst(): Maybe<GetUserActivitiesResponse> {
        return getActivities( 0)
    }

}
