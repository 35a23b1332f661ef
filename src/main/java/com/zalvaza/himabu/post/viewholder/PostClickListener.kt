/*
 * On a view click, asks the owner's replyInfoHolder to show reply info for the post, passing the
 * clicked view.
 */
package com.zalvaza.himabu.post.viewholder

import android.view.View
import com.zalvaza.himabu.model.Post

internal class PostClickListener(
        private val owner: PostItemViewHolder,
        private val post: Post
) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.replyInfoHolder.showReplyInfo(post, v)
    }
}
