/*
 * On any change to a compound button, this has the activity behind the holder refresh its action
 * button; the checked state is not used.
 */
package com.zalvaza.himabu.chat.activity

import android.widget.CompoundButton

class NotificationToggleListener(private val holder: NotificationSettingConsumer) : CompoundButton.OnCheckedChangeListener {

  override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    holder.activity.run {
      refreshActionButton()
    }
  }
}
