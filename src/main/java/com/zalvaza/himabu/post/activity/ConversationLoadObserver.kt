/*
 * Passes a loaded post to showConversation with no id list, keeping the onlyRelated and onlyRepost
 * flags fixed when the subscription was made.
 */
package com.zalvaza.himabu.post.activity

import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Consumer

internal class ConversationLoadObserver(
        private val activity: ConversationActivity,
        private val onlyRelated: Boolean,
        private val onlyRepost: Boolean
) : Consumer<Post> {
    override fun accept(post: Post?) {
        activity.showConversation(post, null, onlyRelated, onlyRepost)
    }
}
