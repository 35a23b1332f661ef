/*
 * Rx mapper that ignores its incoming Boolean and returns the presenter API's deleteFootPrint
 * Maybe for the captured user id and footprint id, built fresh on each apply.
 */
package com.zalvaza.himabu.notification.footprint

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.model.Footprint
import com.zalvaza.himabu.model.realm.User
import io.reactivex.functions.Function

class DeleteFootprintMapper(
  private val presenter: FootprintPresenter,
  private val user: User,
  private val footprint: Footprint
) : Function<Boolean, io.reactivex.Maybe<EmptyResponse>> {
  override fun apply(it: Boolean): io.reactivex.Maybe<EmptyResponse> {
    return presenter.api.deleteFootPrint(user.id, footprint.id)
  }
}
