/*
 * Holds blocked user ids as Longs, and defaults to an empty list.
 */
package com.zalvaza.himabu.api.response

class GetBlockedUserIdsResponse(
    val blockIds: List<Long> = listOf()
)
