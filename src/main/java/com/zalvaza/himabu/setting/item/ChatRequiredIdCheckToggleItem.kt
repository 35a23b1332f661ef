/*
 * Sends the chat ID-check notification choice to the server and shows the current user's stored
 * value, disabling the switch when no one is signed in.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import com.zalvaza.himabu.activity.SettingsActivity
import com.zalvaza.himabu.setting.item.base.SwitchBinder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChatRequiredIdCheckToggleItem(titleRes: Int) : SwitchBinder(titleRes) {
    /**
     * The request runs on the io scheduler, and ChatRequiredRunnable runs once it ends, whether it
     * succeeds or fails. The context must be a SettingsActivity, or the cast throws.
     */
    override fun onSwitchChanged(context: Context, isChecked: Boolean) {
        apiClient.users.setChatRequiredIdCheckNotificationEnabled(isChecked)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally(ChatRequiredRunnable(this, context))
            .subscribe(UserSuccessDiscard.instance, ErrorDiscard.instance)
            .also { (context as SettingsActivity).addDisposable(it) }
    }

    override fun reset() {
        account.currentUser.also {
            switch?.isEnabled = it != null
            switch?.isChecked = it?.chatRequiredIdCheck ?: false
        }
    }
}
