/*
 * Menu-item action that writes its item id into the dialog's current grade index when the item is
 * chosen.
 */
package com.zalvaza.himabu.search

import android.widget.PopupMenu
import com.zalvaza.himabu.model.SchoolType

internal class SchoolMenuAction(
    private val itemId: Int,
    private val menu: PopupMenu,
    private val dialog: SearchDialog,
    private val schoolType: SchoolType,
) : () -> Unit
{
    override fun invoke() {
        dialog.currentGradeIndex = itemId
    }
}
