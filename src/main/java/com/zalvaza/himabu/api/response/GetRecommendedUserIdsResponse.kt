/*
 * Carries recommended user ids as a list of longs, which is empty by default.
 */
package com.zalvaza.himabu.api.response

class GetRecommendedUserIdsResponse(val userId: List<Long> = listOf())
