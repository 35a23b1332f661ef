/*
 * On a long press, passes the post to the owner's onOtherButtonClick and returns true, so the long
 * click counts as consumed.
 */
package com.zalvaza.himabu.post.viewholder

import android.view.View
import com.zalvaza.himabu.model.Post

internal class PostLongClickListener(
        private val owner: PostItemViewHolder,
        private val post: Post
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        owner.onOtherButtonClick(post)
        return true
    }
}
