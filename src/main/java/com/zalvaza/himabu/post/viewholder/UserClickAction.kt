/*
 * Passes the bound post item's user to onProfileClick; does nothing when either the item or its
 * user is absent.
 */
package com.zalvaza.himabu.post.viewholder

internal class UserClickAction(private val owner: PostItemViewHolder) : () -> Unit {
    override fun invoke() {
        owner.getPostItem()?.user?.let { owner.onProfileClick((it)) }
    }
}
