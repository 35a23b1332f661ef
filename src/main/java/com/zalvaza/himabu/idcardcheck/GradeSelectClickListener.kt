/*
 * Handles a pick in the grade dialog: stores the chosen SchoolGrade on the activity and shows its
 * label, built with the fixed school type, in the grade text view.
 */
package com.zalvaza.himabu.idcardcheck

import android.content.DialogInterface
import android.widget.TextView
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.model.SchoolGrade
import com.zalvaza.himabu.model.SchoolType

internal class GradeSelectClickListener(
    private val activity: ForceUpdateSchoolActivity,
    private val grades: List<*>,
    private val type: SchoolType
) : DialogInterface.OnClickListener {

    override fun onClick(d: DialogInterface, whichPosition: Int) {
        // whichPosition indexes grades; an item that is not a SchoolGrade throws
        // ClassCastException.
        val grade = grades[whichPosition] as SchoolGrade
        activity.selectedGrade = grade
        val textGrade = activity.findViewById<TextView>(ViewIds.textGrade)
        textGrade.text = activity.gradeLabel(type, grade)
    }
}
