/*
 * Switch that turns the app passcode on by opening PasscodeActivity in mode 1, or off by disabling
 * AppLock and clearing the stored flag.
 */
package com.zalvaza.himabu.setting.item

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.lock.core.AppLock
import com.zalvaza.himabu.activity.SettingsActivity
import com.zalvaza.himabu.passcode.PasscodeActivity
import com.zalvaza.himabu.setting.item.base.SwitchBinder

class PasscodeToggleItem(titleRes: Int) : SwitchBinder(titleRes) {
    /**
     * Only the off branch writes prefs.passcodeEnabled; turning on does not set it here. The
     * context must be a SettingsActivity, as both casts require.
     */
    override fun onSwitchChanged(context: Context, isChecked: Boolean) {
        val activity = context as SettingsActivity
        if (isChecked) {
            context.startActivity(
                Intent(context, PasscodeActivity::class.java).putExtra(
                    "mode",
                    1
                )
            )
        } else {
            AppLock.getInstance((context as Activity).application).disable()
            prefs.passcodeEnabled = false
        }
        // The list is rebuilt, so the change-passcode row follows the switch.
        activity.reloadItems()
    }

    /**
     * When signed out, the switch is disabled and shown off, whatever the stored flag says.
     */
    override fun reset() {
        account.currentUser.also {
            switch?.isEnabled = it != null
            switch?.isChecked = it != null && prefs.passcodeEnabled
        }
    }
}
