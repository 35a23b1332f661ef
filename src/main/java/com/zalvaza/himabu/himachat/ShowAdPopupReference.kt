/*
 * A no-argument function that calls HimaUsersDialog.showAdPopup for its bound dialog.
 */
package com.zalvaza.himabu.himachat

internal class ShowAdPopupReference(
  private val dialog: HimaUsersDialog
) : () -> Unit {
  override fun invoke() = HimaUsersDialog.showAdPopup(dialog)
}
