/*
 * Controls an alert that sends a join request for a group, or withdraws a pending one through
 * leaveGroup. The first action button is looked up once the dialog shows, then styled from
 * group.isPending. Clicking it starts the matching API call and registers it with the activity's
 * disposables. On success the Group's isPending flag is flipped in place, the button is restyled,
 * and onPendingStateChanged gets that same Group. Errors are dropped silently.
 */
package com.zalvaza.himabu.group.dialog

import android.app.Dialog
import android.view.View
import android.widget.TextView
import app.ui.shape.SelectorDrawable
import com.zalvaza.himabu.R
import com.zalvaza.himabu.R.drawable
import com.zalvaza.himabu.R.string
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.common.dialog.SimpleAlertDialog
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.values.NoticeConfig
import org.greenrobot.eventbus.EventBus
import jp.bralevio.android.utils.view.DialogController
import jp.bralevio.android.utils.view.color

class GroupJoinRequestDialog(
    private val activity: BaseActivity,
    private val api: HimabuApi,
    private val group: Group,
    private val onPendingStateChanged: (Group) -> Unit
) : DialogController() {

    /**
     * Set in the show listener, so it stays null and updateButton does nothing until the dialog
     * has been shown.
     */
    private var button: TextView? = null

    override fun createDialog(): Dialog? {
        val dialog = SimpleAlertDialog(
            activity,
            title = string.group_join_request_title,
            description = string.group_join_request_description,
            iconRes = drawable.img_alert_group_join_request,
            bottomActionButtonText = string.common_not_now,
            onFirstActionButtonClick = {
                sendJoinRequestOrLeave()
                false
            }
        )

        // The button only exists once the dialog is shown, so the lookup and first styling wait
        // for this listener.
        dialog.setOnShowListener {
            button = dialog.findViewById<TextView>(ViewIds.firstActionButton)
            updateButton()
        }

        return dialog
    }

    private fun updateButton() {
        button?.run {
            visibility = View.VISIBLE
            setTextColor(color(R.color.text_1_on_dark))
            setText(
                if (group.isPending) {
                    string.group_join_request_cancel
                } else {
                    string.group_join_request_send
                }
            )
            // Red marks cancelling a pending request; primary marks sending a new one.
            val colorRes = if (group.isPending) {
                R.color.button_bg_red
            } else {
                R.color.primary
            }
            background = SelectorDrawable(resources, colorRes)
        }
    }

    private fun sendJoinRequestOrLeave() {
        if (group.isPending) {
            // Results are observed on the main thread because the success block restyles the
            // button, while the request itself runs on the io scheduler.
            activity.addDisposable(
                api.leaveGroup(group.id)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe({
                        group.isPending = false
                        updateButton()
                        onPendingStateChanged(group)
                    }, IgnoreLeaveErrorConsumer)
            )
        } else {
            activity.addDisposable(
                api.joinGroup(group.id)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe({
                        // Only a successful join posts a new NoticeConfig on the default EventBus,
                        // before the pending state changes.
                        EventBus.getDefault().post(NoticeConfig())
                        group.isPending = true
                        updateButton()
                        onPendingStateChanged(group)
                    }, IgnoreJoinErrorConsumer)
            )
        }
    }
}
