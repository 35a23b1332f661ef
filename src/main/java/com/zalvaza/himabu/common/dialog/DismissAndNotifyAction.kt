/*
 * Runs from BottomSheetMenuDialog's post: it dismisses the dialog first, then gives the chosen
 * ActionType to the parent fragment and then the activity, each only if it implements
 * OnMenuItemClickListener. If both implement it, both are told.
 */
package com.zalvaza.himabu.common.dialog

internal class DismissAndNotifyAction(
    private val dialog: BottomSheetMenuDialog,
    private val type: BottomSheetMenuDialog.ActionType
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        dialog.parentFragment?.let {
            (it as? BottomSheetMenuDialog.OnMenuItemClickListener)?.onItemClick(type)
        }
        dialog.activity?.let {
            (it as? BottomSheetMenuDialog.OnMenuItemClickListener)?.onItemClick(type)
        }
    }
}
