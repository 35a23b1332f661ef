/*
 * Retrofit declaration of the user-activities query, returning a Maybe of the parsed response.
 */
package com.zalvaza.himabu.api

import com.zalvaza.himabu.api.response.GetUserActivitiesResponse

import io.reactivex.Maybe

import retrofit2.http.GET
import retrofit2.http.Query

interface CassandraApi {
    @GET("api/user_activities")
    fun getUserActivities(
        @Query("important") important: Boolean,
        @Query("from_timestamp") from: Long? = null,
        @Query("number") number: Int
    ): Maybe<GetUserActivitiesResponse>
}
