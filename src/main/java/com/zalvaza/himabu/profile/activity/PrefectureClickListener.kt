/*
 * List-dialog handler: the clicked position indexes prefectures, so which must be a valid item
 * position. Only the prefecture text view changes; no activity field is set.
 */
package com.zalvaza.himabu.profile.activity

import android.content.DialogInterface
import android.widget.TextView
import com.zalvaza.himabu.ViewIds

internal class PrefectureClickListener(
    private val activity: ProfileDetailActivity,
    private val prefectures: Array<String>
) : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface, which: Int) {
    val prefectureView: TextView = activity.findViewById(ViewIds.textPrefecture)
    prefectureView.text = prefectures[which]
  }

}
