package com.zalvaza.himabu.setting.item

import android.content.Context
import app.util.ignoreResult
import com.zalvaza.himabu.setting.item.base.SwitchBinder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * One of a group's notification switches. mode names the setting ("group_post", "group_join" or
 * "group_request"); only that one is sent, the others are left out of the request.
 */
class GroupNotificationItem(
    private val targetGroupId: Long,
    private val mode: String,
    private var enabled: Boolean,
    titleRes: Int
) : SwitchBinder(titleRes) {

    override fun reset() {
        switch?.isEnabled = account.currentUser != null
        switch?.isChecked = enabled
    }

    override fun onSwitchChanged(context: Context, isChecked: Boolean) {
        val value = if (isChecked) 1 else 0
        apiClient.api.setGroupNotificationSettings(
            targetGroupId,
            if (mode == "group_post") value else null,
            if (mode == "group_join") value else null,
            if (mode == "group_request") value else null
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Kept only once the server has it; a failure shows the old value on the next reset.
                enabled = isChecked
                bindListener(context)
            }, {
                bindListener(context)
            })
            .ignoreResult()
    }
}
