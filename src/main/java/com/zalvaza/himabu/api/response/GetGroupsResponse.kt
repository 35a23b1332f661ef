/*
 * Holds a nullable list of groups, so callers must handle null, not just an empty list.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.Group

class GetGroupsResponse(
    val groups: List<Group>? = null
)
