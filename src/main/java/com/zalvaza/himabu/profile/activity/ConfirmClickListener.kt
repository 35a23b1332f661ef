/*
 * Dialog click handler that validates the profile input, whichever button or item was pressed.
 */
package com.zalvaza.himabu.profile.activity

import android.content.DialogInterface

internal class ConfirmClickListener(private val activity: ProfileDetailActivity) :
  DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface, which: Int) {
    activity.validateProfileInput()
  }

}
