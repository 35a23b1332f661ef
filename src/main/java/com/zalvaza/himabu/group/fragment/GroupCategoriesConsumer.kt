/*
 * Handles the categories response by adding them to the shared list, then applying that list to
 * the category fragment and setting up its search bar.
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.api.response.GetGroupCategoriesResponse
import com.zalvaza.himabu.model.realm.GroupCategory
import io.reactivex.functions.Consumer

internal class GroupCategoriesConsumer(
    private val fragment: GroupCategoryFragment,
    private val categories: MutableList<GroupCategory>
) : Consumer<GetGroupCategoriesResponse> {
    override fun accept(response: GetGroupCategoriesResponse) {
        // Appends rather than replaces, so categories already in the list stay in front.
        categories.addAll(response.groupCategories)
        fragment.applyCategories(categories)
        fragment.setupSearchBar()
    }
}
