/*
 * Builds the action list for a post's bottom-sheet menu and passes it to the presenter. The post's
 * author gets copy and remove; anyone else gets block, report, chat and copy. Share is added only
 * on the JP server. On a group timeline with a logged-in user, the group owner and moderators also
 * get pin, and they can remove posts unless the author is the owner or a moderator. Everywhere
 * else, only the author gets pin.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog.ActionType.POST_BLOCK
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog.ActionType.POST_CHAT
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog.ActionType.POST_COPY
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog.ActionType.POST_PIN
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog.ActionType.POST_REMOVE
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog.ActionType.POST_REPORT
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog.ActionType.POST_SHARE
import com.zalvaza.himabu.model.Post

internal class TimelinePostMenu constructor(
        private val fragment: TimelineFragment,
        private val post: Post
) : () -> Unit {
    override fun invoke() {
        // Records on the fragment which post this menu was opened for, before the menu is shown.
        fragment.actionPost = post
        // Entries are appended in a fixed order, and the list is passed on in that order.
        val actions = mutableListOf<BottomSheetMenuDialog.ActionType>()
        val currentUser = fragment.currentUserStore.currentUser
        val isAuthorUser = post.user?.id == currentUser?.id
        val isJapan = fragment.serverType == HimabuConfig.ServerType.JP
        when {
            // For group timeline, the menu varies between user and author.
            fragment.currentGroup != null && currentUser != null -> {
                val group = fragment.currentGroup!!
                val isOwner = group.owner?.id == currentUser.id
                val isModerator = group.isUserModerator(currentUser.id)
                val authorId = post.user?.id
                // A post with no author id counts as neither owner nor moderator, so the owner and
                // moderators can still remove it.
                val isAuthorOwner = authorId != null && group.owner?.id == authorId
                val isAuthorModerator = authorId != null && group.isUserModerator(authorId)
                when {
                    isAuthorUser -> {
                        if (isJapan) actions += POST_SHARE
                        actions += POST_COPY
                        actions += POST_REMOVE
                    }
                    else -> {
                        actions += POST_BLOCK
                        actions += POST_REPORT
                        actions += POST_CHAT
                        if (isJapan) actions += POST_SHARE
                        actions += POST_COPY
                        // Group moderator or owner can remove user's post.
                        if ((isOwner || isModerator) && !isAuthorOwner && !isAuthorModerator) {
                            // Example: a moderator opening another moderator's post gets block,
                            // report, chat, copy and pin, plus share on JP, but no remove.
                            actions += POST_REMOVE
                        }
                    }
                }
                // Group owner or moderator can pin the post.
                if (isOwner || isModerator) {
                    // Pin is added after the author-or-other branch. So an owner or moderator
                    // viewing their own post gets share on JP, then copy, remove and pin.
                    actions += POST_PIN
                }
            }
            else -> {
                // Reached when there is no current group or no logged-in user. Here only the
                // author can pin or remove.
                when {
                    isAuthorUser -> {
                        if (isJapan) actions += POST_SHARE
                        actions += POST_COPY
                        actions += POST_PIN
                        actions += POST_REMOVE
                    }
                    else -> {
                        actions += POST_BLOCK
                        actions += POST_REPORT
                        actions += POST_CHAT
                        if (isJapan) actions += POST_SHARE
                        actions += POST_COPY
                    }
                }
            }
        }
        // The context and child fragment manager come from the fragment, so it must be attached
        // when the menu opens, because requireContext throws otherwise.
        fragment.presenter.showActionMenu(fragment.requireContext(), fragment.childFragmentManager, actions)
    }
}
