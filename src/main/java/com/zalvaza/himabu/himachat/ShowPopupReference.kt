/*
 * A function bound to one dialog that passes a UserWrapper to HimaUsersDialog.showPopup.
 */
package com.zalvaza.himabu.himachat

import com.zalvaza.himabu.api.response.UserWrapper

internal class ShowPopupReference(
  private val dialog: HimaUsersDialog
) : (UserWrapper) -> Unit {
  override fun invoke(wrapper: UserWrapper) = HimaUsersDialog.showPopup(dialog, wrapper)
}
