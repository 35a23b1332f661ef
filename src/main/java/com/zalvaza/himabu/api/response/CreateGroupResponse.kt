/*
 * Holds the new group's id, which defaults to 0L when none is given.
 */
package com.zalvaza.himabu.api.response

class CreateGroupResponse(
    val groupId: Long = 0L
)
