/*
 * Routes each (post, event) pair from the post store into the timeline adapter. CREATE appends a
 * pending post and SUCCESS hands it to setActionPost, both only when the post's groupId matches
 * the current group. Any event type not listed is ignored.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.feed.PostStore.PostEventType
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Consumer

internal class PostStatusConsumer(private val fragment: TimelineFragment) : Consumer<Pair<Post, PostEventType>> {

    override fun accept(pair: Pair<Post, PostEventType>) {
        val post = pair.first
        when (pair.second) {
            PostEventType.CREATE -> if (fragment.matchesCurrentGroup(post.groupId)) {
                fragment.createAdapter().appendPending(post)
            }
            PostEventType.SUCCESS -> if (fragment.matchesCurrentGroup(post.groupId)) {
                fragment.setActionPost(listOf(post))
            }
            // Unlike CREATE and SUCCESS, these cases skip the matchesCurrentGroup check.
            PostEventType.RESEND, PostEventType.FAILURE -> fragment.createAdapter().updatePost(post)
            PostEventType.REMOVE -> fragment.createAdapter().removePost(post)
            else -> {
                // no-op
            }
        }
    }
}
