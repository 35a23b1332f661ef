/*
 * Replaces all stored group categories with the fetched list, ranked by position. An empty list
 * just clears the store.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetGroupCategoriesResponse
import com.zalvaza.himabu.model.realm.GroupCategory
import io.reactivex.functions.Consumer

internal class SaveGroupCategoriesConsumer(private val repository: GroupRepository) : Consumer<GetGroupCategoriesResponse> {
    override fun accept(response: GetGroupCategoriesResponse) {
        val groupCategories = response.groupCategories
        // Clearing first drops categories that the server no longer returns.
        repository.dataStore.clear(GroupCategory::class.java)

        for (i in groupCategories.indices) {
            val groupCategory = groupCategories[i] as GroupCategory
            // Rank follows server order: the first category gets 0, the second 1.
            groupCategory.rank = i
        }

        repository.dataStore.insertAll(groupCategories)
    }
}
