package com.zalvaza.himabu.api.twitter

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Twitter APIV1.1 service
 */
interface TwitterApiService {
    /**
     * Create a friendship (follow)
     *
     * @param screenName Screen name of the user to follow
     * @param follow Enable notifications for the target user in addition to becoming friends
     * @return Result of friendship
     */
    @POST("/1.1/friendships/create.json")
    fun follow(@Query("screen_name") screenName: String, @Query("follow") follow: Boolean = true): Call<CreateFriendShipsResponse>

    /**
     * Returns detailed information about the relationship between two users
     *
     * @param sourceScreenName The screen name of the subject user
     * @param targetScreenName The screen name of the target user
     * @return Information about the target
     */
    @GET("/1.1/friendships/show.json")
    fun getFriendShips(@Query("source_screen_name") sourceScreenName: String, @Query("target_screen_name") targetScreenName: String): Call<GetFriendShipsResponse>
}
