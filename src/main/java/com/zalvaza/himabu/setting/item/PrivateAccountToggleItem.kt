/*
 * Sends the private account choice to the server and shows the current user's isPrivate value,
 * disabling the switch when no one is signed in.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import com.zalvaza.himabu.activity.SettingsActivity
import com.zalvaza.himabu.setting.item.base.SwitchBinder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PrivateAccountToggleItem(titleRes: Int) : SwitchBinder(titleRes) {
    /**
     * PrivateToggleRunnable calls bindListener once the request ends, whether it succeeded or
     * failed. The response itself is discarded.
     */
    override fun onSwitchChanged(context: Context, isChecked: Boolean) {
        apiClient.users.setPrivateEnabled(isChecked)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally(PrivateToggleRunnable(this, context))
            .subscribe(UserResponseDiscard.instance, ErrorDiscardSilent.instance)
            .also { (context as SettingsActivity).addDisposable(it) }
    }

    override fun reset() {
        account.currentUser.also {
            switch?.isEnabled = it != null
            switch?.isChecked = it != null && it.isPrivate
        }
    }
}
