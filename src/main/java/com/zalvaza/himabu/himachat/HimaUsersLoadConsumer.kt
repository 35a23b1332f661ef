package com.zalvaza.himabu.himachat

import com.zalvaza.himabu.api.response.GetHimaUsersResponse
import com.zalvaza.himabu.model.realm.User
import io.reactivex.functions.Consumer

internal class HimaUsersLoadConsumer(
  private val fragment: HimaUserFragment,
  private val user: User?,
  private val mode: Int
) : Consumer<GetHimaUsersResponse> {
  override fun accept(response: GetHimaUsersResponse) {
    // The next page starts after the last user of this one; with no users the key is kept.
    fragment.updateLastKey(response.himaUsers.lastOrNull()?.id ?: fragment.currentLastKey())
    // Entries without a user, and entries equal to the given user, never reach the adapter.
    val items = response.himaUsers.filter { it.user != null && it.user != user }
    // Mode 0 replaces the current items, any other mode appends to them
    fragment.adapter.items = if (mode == 0) items else fragment.adapter.items + items
    // Runs after setItems so the adapter redraws with the new list.
    fragment.adapter.notifyDataSetChanged()
  }
}
