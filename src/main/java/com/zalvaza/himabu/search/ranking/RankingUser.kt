/*
 * Pairs a ranked user with their position in the ranking, counting from 1.
 */
package com.zalvaza.himabu.search.ranking

import com.zalvaza.himabu.model.realm.User

data class RankingUser(
    val user: User,
    val rank: Int
)
