/*
 * Menu-item action that stores its item id as the dialog's current place index.
 */
package com.zalvaza.himabu.search

import android.widget.PopupMenu

internal class GradeMenuAction(
    private val itemId: Int,
    private val menu: PopupMenu,
    private val dialog: SearchDialog,
) : () -> Unit
{
    override fun invoke() {
        dialog.currentPlaceIndex = itemId
    }
}
