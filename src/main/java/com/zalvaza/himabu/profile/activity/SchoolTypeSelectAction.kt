/*
 * Applies a picked school type: stores it, shows its label, refreshes the cover background, then
 * calls resetGrade, so every type change also resets the grade.
 */
package com.zalvaza.himabu.profile.activity

import android.widget.PopupMenu
import android.widget.TextView
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.model.SchoolType

internal class SchoolTypeSelectAction(
    private val schoolType: SchoolType,
    private val text: String,
    private val menu: PopupMenu,
    private val activity: ProfileDetailActivity
) : () -> Unit {

  override fun invoke() {
    activity.schoolType = schoolType
    val typeView: TextView = activity.findViewById(ViewIds.textSchoolType)
    typeView.text = text
    activity.updateCoverBackground()
    activity.resetGrade()
  }

}
