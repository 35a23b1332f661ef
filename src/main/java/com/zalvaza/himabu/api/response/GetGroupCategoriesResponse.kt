/*
 * Holds a list of GroupCategory objects, which is empty by default.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.realm.GroupCategory

class GetGroupCategoriesResponse(
    val groupCategories: List<GroupCategory> = emptyList()
)
