/*
 * Item factory for the mention list in ReplyInfoPopup. Each call builds a fresh MentionUserHolder
 * that opens profiles and rejects no user.
 */
package com.zalvaza.himabu.post.viewholder

import com.zalvaza.himabu.items.MentionUserHolder
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.realm.User

internal class MentionAdapterFactory(
        internal val owner: ReplyInfoPopup,
        internal val hasMultipleMentions: Boolean,
        internal val replyUser: User,
        internal val parentPost: Post) : () -> MentionUserHolder {

    override fun invoke() = MentionUserHolder(
            OpenUserProfileLambda(this),
            RejectUserPredicate
    )
}
