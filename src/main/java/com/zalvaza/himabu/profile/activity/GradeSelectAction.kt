/*
 * Action for one grade menu entry: it stores that grade on the activity and writes the matching
 * label into the grade text view, so the stored value and the display stay in step.
 */
package com.zalvaza.himabu.profile.activity

import android.widget.PopupMenu
import android.widget.TextView
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.model.SchoolGrade

internal class GradeSelectAction(
  private val grade: SchoolGrade,
  private val text: String,
  private val menu: PopupMenu,
  private val activity: ProfileDetailActivity
) : () -> Unit {

  override fun invoke() {
    activity.schoolGrade = grade
    val gradeView: TextView = activity.findViewById(ViewIds.textGrade)
    gradeView.text = text
  }

}
