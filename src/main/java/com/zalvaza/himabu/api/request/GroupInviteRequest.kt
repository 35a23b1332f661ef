/*
 * Holds an optional list of user ids, null unless passed.
 */
package com.zalvaza.himabu.api.request

class GroupInviteRequest(
        val userIds: List<Long>? = null,
)
