/*
 * Sends the phone notification choice to the server and shows the current user's phoneOn value,
 * disabling the switch while signed out.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import com.zalvaza.himabu.activity.SettingsActivity
import com.zalvaza.himabu.setting.item.base.SwitchBinder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PhoneOnToggleItem(titleRes: Int) : SwitchBinder(titleRes) {
    /**
     * Results and errors are both dropped, and ShowCancelAction runs when the request ends. The
     * context must be a SettingsActivity so it can hold the subscription.
     */
    override fun onSwitchChanged(context: Context, isChecked: Boolean) {
        apiClient.users.setPhoneNotificationEnabled(isChecked)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally(ShowCancelAction(this, context))
            .subscribe(UserSuccessIgnore.instance, ErrorIgnore.instance)
            .also { (context as SettingsActivity).addDisposable(it) }
    }

    override fun reset() {
        account.currentUser.also {
            switch?.isEnabled = it != null
            switch?.isChecked = it?.phoneOn ?: false
        }
    }
}
