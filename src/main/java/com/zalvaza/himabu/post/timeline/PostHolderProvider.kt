/*
 * Builds a fresh ReplyInfoPopup on each call from fragment services; requireContext throws when
 * the fragment has no context.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.post.viewholder.ReplyInfoPopup

internal class PostHolderProvider(
    private val fragment: TimelineFragment
) : () -> ReplyInfoPopup {

    override fun invoke(): ReplyInfoPopup {
        return ReplyInfoPopup(fragment.screenNavigator, fragment.currentUserStore, fragment.requireContext())
    }
}
