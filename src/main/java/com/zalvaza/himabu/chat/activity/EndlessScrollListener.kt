/*
 * Connects the shared endless-scroll base class to the chat activity, so each load-more signal
 * asks the activity for older messages.
 */
package com.zalvaza.himabu.chat.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class EndlessScrollListener(
    layoutManager: RecyclerView.LayoutManager,
    private val activity: ChatActivity,
    private val manager: LinearLayoutManager
) : com.zalvaza.himabu.common.custom.EndlessScrollListener(layoutManager) {

  /**
   * The page number is not passed on.
   */
  override fun onLoadMore(page: Int) {
    activity.loadOlderMessages()
  }
}
