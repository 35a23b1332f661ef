/*
 * Dialog click handler that finishes the profile detail activity, whichever button was pressed.
 */
package com.zalvaza.himabu.profile.activity

import android.content.DialogInterface

internal class FinishClickListener(private val activity: ProfileDetailActivity) :
  DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface, which: Int) {
    activity.finish()
  }

}
