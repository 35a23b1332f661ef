/*
 * Wraps a single optional Group, which is null unless a value is supplied.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.Group

class GetGroupResponse(
    val group: Group? = null
)
