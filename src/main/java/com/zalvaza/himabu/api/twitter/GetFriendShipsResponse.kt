package com.zalvaza.himabu.api.twitter

/**
 * Response object of Returns detailed information about the relationship between two users
 */
class GetFriendShipsResponse {
    /**
     * Friendship information
     */
    var relationship: Relationship? = null

    /**
     * Friendship information
     */
    class Relationship {
        /**
         * Information about the relationship between the source and the target
         */
        var target: Target? = null
    }

    /**
     * Information about the relationship between the source and the target
     */
    class Target {
        /**
         * true if the target follows the source
         */
        var followed_by = false
    }
}
