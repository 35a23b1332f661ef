/*
 * When an EmptyResponse arrives, this passes the wrapper captured at construction to
 * HimaUsersDialog.forwardResult. The response itself is ignored.
 */
package com.zalvaza.himabu.himachat

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.UserWrapper
import io.reactivex.functions.Consumer

internal class UserActionConsumer(
  private val dialog: HimaUsersDialog,
  private val wrapper: UserWrapper
) : Consumer<EmptyResponse> {
  override fun accept(response: EmptyResponse) = HimaUsersDialog.forwardResult(dialog, wrapper)
}
