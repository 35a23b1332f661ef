/*
 * Adapts HimaUsersDialog.chatToUser into a one-argument function, so callers pass only the
 * UserWrapper.
 */
package com.zalvaza.himabu.himachat

import com.zalvaza.himabu.api.response.UserWrapper

internal class ChatToUserReference(
  private val dialog: HimaUsersDialog
) : (UserWrapper) -> Unit {
  override fun invoke(wrapper: UserWrapper) = HimaUsersDialog.chatToUser(dialog, wrapper)
}
