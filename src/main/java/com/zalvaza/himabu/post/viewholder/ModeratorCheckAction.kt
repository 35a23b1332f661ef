package com.zalvaza.himabu.post.viewholder

/**
 * With no group, this proceeds only if requireGroup is true. With a group, it needs a non-null
 * user who owns or moderates the group.
 */
internal class ModeratorCheckAction(
        private val owner: PostItemViewHolder,
        private val requireGroup: Boolean
) : () -> Unit {
    override fun invoke() {
        val group = owner.group
        val user = owner.user

        // without a group the flag alone allows it; in a group only the owner or a moderator may
        if (group != null || !requireGroup) {
            if (group == null || user == null) {
                return
            }

            val isOwner = group.owner?.id == user.id
            if (!isOwner && !group.isUserModerator(user.id)) {
                return
            }
        }

        owner.onDeletePinClick()
    }
}
