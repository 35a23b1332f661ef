/*
 * Used as an Rx map step, this turns a ChatMessageAdapter into true exactly when the adapter holds
 * zero items.
 */
package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.chat.actions.ChatMessageAdapter

object EmptyItemCountPredicate : io.reactivex.functions.Function<ChatMessageAdapter, Boolean> {

  override fun apply(adapter: ChatMessageAdapter): Boolean {
    return adapter.itemCount == 0
  }
}
