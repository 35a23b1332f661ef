package com.zalvaza.himabu.search

/**
 * The recommended-users actions of the search screen: load them, and follow them all at once.
 */
interface SearchObserver {
    fun isFollowAllEnabled(): Boolean

    fun followAllPending()

    fun loadRecommendedUsers()
}
