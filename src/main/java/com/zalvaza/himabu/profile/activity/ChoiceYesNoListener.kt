/*
 * Dialog click handler: position 0 requests media permission; any other value, including negative
 * button constants, clears the photo.
 */
package com.zalvaza.himabu.profile.activity

import android.content.DialogInterface

internal class ChoiceYesNoListener(
  private val activity: ProfileDetailActivity
) : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface, which: Int) {
    if (which == 0) {
      activity.requestMediaPermission()
    } else {
      activity.clearPhoto()
    }
  }

}
