/*
 * Opens a bottom-sheet menu that offers block and report for one user. The sheet is shown under
 * the tag "menu" in the fragment's child fragment manager.
 */
package com.zalvaza.himabu.himachat

import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog.ActionType
import com.zalvaza.himabu.model.realm.User

internal class ShowMenuAction(
  private val fragment: HimaUserFragment,
  private val user: User
) : () -> Unit {
  override fun invoke() {
    // This is set before the sheet is shown, so currentUser already names this user while the menu
    // is open.
    fragment.currentUser = user
    BottomSheetMenuDialog.createDialog(
      listOf(
        ActionType.PROFILE_BLOCK,
        ActionType.PROFILE_REPORT
      )
    )
      .show(fragment.childFragmentManager, "menu")
  }
}
