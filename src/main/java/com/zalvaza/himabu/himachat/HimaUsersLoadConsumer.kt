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
    // The id comes from h.a.m_2.f over the response's users; when that yields null, the fragment's
    // current id is kept.
    HimaUserFragment.refreshWithId(
      fragment,
      h.a.m_2.f(response.himaUsers)?.id
        ?: HimaUserFragment.getUserId(fragment)
    )
    // Entries without a user, and entries equal to the given user, never reach the adapter.
    val items = response.himaUsers.filter { it.user != null && it.user != user }
    // Mode 0 replaces the current items, any other mode appends to them
    fragment.createAdapter()
      .setItems(if (mode == 0) items else h.a.m_2.c(fragment.createAdapter().items, items))
    // Runs after setItems so the adapter redraws with the new list.
    fragment.createAdapter()
      .notifyDataSetChanged()
  }
}
