package com.zalvaza.himabu.post.timeline

/**
 * Shows a like state on the toggled post's row: the flag, the count, and the row bound again.
 * Applying the state the post already has changes nothing, so a revert after a failure gives
 * back the count from before the tap.
 */
internal class LikeToggleFunction(private val action: LikeToggleAction) {

    fun applyLiked(liked: Boolean) {
        val post = action.post
        if (post.liked != liked) {
            post.liked = liked
            post.likesCount = (post.likesCount + if (liked) 1 else -1).coerceAtLeast(0)
        }
        action.holder.bind(post)
    }
}
