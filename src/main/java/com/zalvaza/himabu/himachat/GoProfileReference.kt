/*
 * Binds one dialog to HimaUsersDialog.goProfile, so callers need pass only the UserWrapper.
 */
package com.zalvaza.himabu.himachat

import com.zalvaza.himabu.api.response.UserWrapper

internal class GoProfileReference(
  private val dialog: HimaUsersDialog
) : (UserWrapper) -> Unit {
  override fun invoke(wrapper: UserWrapper) = HimaUsersDialog.goProfile(dialog, wrapper)
}
