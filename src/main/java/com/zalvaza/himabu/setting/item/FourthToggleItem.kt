/*
 * A switch row tied to the message-image auto-delete preference: toggling writes the preference,
 * and reset reloads the switch from it.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import com.zalvaza.himabu.setting.item.base.SwitchBinder

/**
 * Deleting a message's images automatically. The switch writes straight to
 * AppPreferences.messageImageAutoDeleteSettingEnabled.
 */
class FourthToggleItem(titleRes: Int, iconRes: Int) : SwitchBinder(titleRes, iconRes) {

    override fun onSwitchChanged(context: Context, checked: Boolean) {
        // Saved locally at once, with no server call and nothing to undo.
        prefs.messageImageAutoDeleteSettingEnabled = checked
    }

    override fun reset() {
        switch?.isEnabled = true
        switch?.isChecked = prefs.messageImageAutoDeleteSettingEnabled
    }
}
