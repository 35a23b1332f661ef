/*
 * Wraps one optional SearchCriteria, null unless passed.
 */
package com.zalvaza.himabu.api.request

import com.zalvaza.himabu.model.SearchCriteria

class SearchUsersRequest(
        val user: SearchCriteria? = null,
)
