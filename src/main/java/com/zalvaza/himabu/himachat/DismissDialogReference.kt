/*
 * Does the same as DismissDialogAction: each call dismisses the bound dialog.
 */
package com.zalvaza.himabu.himachat

internal class DismissDialogReference(
  private val dialog: HimaUsersDialog
) : () -> Unit {
  override fun invoke() = dialog.dismiss()
}
