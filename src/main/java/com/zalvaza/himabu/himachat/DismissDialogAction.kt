/*
 * A no-argument function that dismisses its given dialog on every call.
 */
package com.zalvaza.himabu.himachat

internal class DismissDialogAction(
  private val dialog: HimaUsersDialog
) : () -> Unit {
  override fun invoke() = dialog.dismiss()
}
