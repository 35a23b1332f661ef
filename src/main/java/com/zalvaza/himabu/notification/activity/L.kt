/*
 * Pages through user activities from CassandraApi by timestamp cursor. loadFirst asks with no
 * cursor, and loadNext sends the lastTimestamp taken from the previous successful response, up to
 * 50 items per request.
 */
package com.zalvaza.himabu.notification.activity

import com.zalvaza.himabu.api.CassandraApi
import com.zalvaza.himabu.api.response.GetUserActivitiesResponse
import io.reactivex.Maybe

class CassandraActivitySource(private val api: CassandraApi, private val unreadOnly: Boolean) : ActivitySource {


    /**
     * This is written in doOnSuccess, on whatever thread the request succeeds on, and read when
     * loadNext builds the next request. Before any success it is null, so loadNext then acts like
     * loadFirst.
     */
    @Volatile
    private var lastTimestamp :Long? = null
    override fun loadNext(): Maybe<GetUserActivitiesResponse> {
        return getActivities(lastTimestamp)
    }

    private fun getActivities(since: Long?): Maybe<GetUserActivitiesResponse> {
        // The cursor moves only on success, so after a failed request the next call asks for the
        // same position again.
        return api.getUserActivities(unreadOnly,since,LIMIT).doOnSuccess { lastTimestamp = it.lastTimestamp }

    }

    override fun loadFirst(): Maybe<GetUserActivitiesResponse> {
        return getActivities(null)

    }

    companion object {
        private const val LIMIT = 50
    }

}
