package com.zalvaza.himabu.call.activity

import com.zalvaza.himabu.call.dialog.CallInviteDialog

/**
 * Shows [CallInviteDialog] for the current call info of the call view model,
 * if there is one.
 */
internal class ShowWebRtcInviteDialogAction(
    private val activity: WebRtcVideoActivity
) : () -> Unit {
    override fun invoke() {
        // No call info means no dialog; a missing callId is passed as 0.
        val info = activity.callViewModel.callInfo ?: return
        CallInviteDialog.newInstance(
            info.endTime,
            info.callId ?: 0L,
            info.memberIds
        ).show(activity.supportFragmentManager, "dialog")
    }
}
