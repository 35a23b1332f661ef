/*
 * Toggles one server-side notification mode by sending 1 or 0, and keeps a local enabled cache
 * that the success handler updates. Reset shows that cache only while a user is signed in.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import com.zalvaza.himabu.activity.SettingsActivity
import com.zalvaza.himabu.setting.item.base.SwitchBinder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NotificationToggleItem(
    private val mode: String,
    private var enabled: Boolean,
    titleRes: Int,
    groupId: Int = 0
) : SwitchBinder(titleRes, groupId) {
    override fun reset() {
        account.currentUser.also {
            switch?.isEnabled = it != null
            switch?.isChecked = if (it != null) enabled else false
        }
    }

    /**
     * Example: enabled is false, the user turns the switch on, and the call fails. Enabled stays
     * false, so the next reset unchecks the switch.
     */
    override fun onSwitchChanged(context: Context, isChecked: Boolean) {
        apiClient.api.setNotificationEnable(mode, if (isChecked) 1 else 0)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                NotificationSuccessHandler(
                    owner = this,
                    enabled = isChecked,
                    context = context
                ),
                NotificationErrorHandler(
                    owner = this,
                    context = context
                )
            ).also {
                (context as SettingsActivity).addDisposable(it)
            }
    }

    /**
     * Called by NotificationSuccessHandler; it does not touch the switch itself.
     */
    fun setEnabled(value: Boolean) {
        enabled = value
    }
}
