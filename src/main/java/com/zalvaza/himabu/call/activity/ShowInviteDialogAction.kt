package com.zalvaza.himabu.call.activity

import com.zalvaza.himabu.call.dialog.CallInviteDialog

/**
 * Shows [CallInviteDialog] with the ids of the room's remote participants
 * followed by the current user's id.
 */
internal class ShowInviteDialogAction(
    private val activity: VideoCallActivity
) : () -> Unit {
    override fun invoke() {
        val room = activity.room
        // The current user's id is always last; without a room it is the only id. Two remote
        // participants give three ids.
        val currentMembers = room
            ?.remoteParticipants
            ?.map { activity.parseParticipantId(it) }
            .orEmpty() +
            activity.currentUser.id
        CallInviteDialog.newInstance(
            activity.conferenceId,
            activity.groupId,

            currentMembers
        ).show(activity.supportFragmentManager, "dialog")
    }
}
