/*
 * When an empty response arrives, calls notifyDataSetChanged on the adapter returned by the
 * fragment's createAdapter so the list redraws.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

internal class NotifyDataChangedConsumer<T>(private val parent: PromoteUserAction) : Consumer<EmptyResponse> {
  override fun accept(t: EmptyResponse) {
    parent.fragment.createAdapter().notifyDataSetChanged()
  }
}
