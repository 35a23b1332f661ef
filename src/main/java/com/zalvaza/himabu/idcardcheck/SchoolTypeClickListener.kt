/*
 * Handles a pick in the school type dialog: stores the SchoolType on the activity, shows its
 * label, updates the save button and resets the grade.
 */
package com.zalvaza.himabu.idcardcheck

import android.content.DialogInterface
import android.widget.TextView
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.model.SchoolType

internal class SchoolTypeClickListener(
    private val activity: ForceUpdateSchoolActivity,
    private val types: List<*>
) : DialogInterface.OnClickListener {

    override fun onClick(d: DialogInterface, whichPosition: Int) {
        // whichPosition indexes types; an item that is not a SchoolType throws ClassCastException.
        val type = types[whichPosition] as SchoolType
        activity.selectedSchoolType = type
        val textSchoolType = activity.findViewById<TextView>(ViewIds.textSchoolType)
        textSchoolType.text = activity.schoolTypeLabel(type)
        activity.updateSaveButton()
        activity.resetGrade()
    }
}
