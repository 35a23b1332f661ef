package com.zalvaza.himabu.api.twitter

/**
 * Response object of Create a friendship (follow) API
 */
class CreateFriendShipsResponse {
    /**
     *  true if the authenticated user is following the target user
     */
    val following: Boolean = false
}
