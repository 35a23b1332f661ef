/*
 * Creates a HimaUserHolder from the dialog's account and four callbacks, each bound to the same
 * dialog, and builds new callback objects on every call.
 */
package com.zalvaza.himabu.himachat

internal class HimaUsersPresenterFactory(
  private val dialog: HimaUsersDialog
) : () -> HimaUserHolder {
  override fun invoke(): HimaUserHolder = HimaUserHolder(
    HimaUsersDialog.accountOf(dialog),
    DismissDialogReference(dialog),
    GoProfileReference(dialog),
    ChatToUserReference(dialog),
    ShowPopupReference(dialog)
  )
}
