/*
 * Action for one gender menu entry: it stores that gender on the activity and writes the matching
 * label into the gender text view, so the stored value and the display stay in step.
 */
package com.zalvaza.himabu.profile.activity

import android.widget.PopupMenu
import android.widget.TextView
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.model.Gender

internal class GenderSelectAction(
  private val gender: Gender,
  private val text: String,
  private val menu: PopupMenu,
  private val activity: ProfileDetailActivity
) : () -> Unit {

  override fun invoke() {
    activity.gender = gender
    val genderView: TextView = activity.findViewById(ViewIds.textGender)
    genderView.text = text
  }

}
