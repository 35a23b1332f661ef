/*
 * Applies one page of reposts to the RepostListFragment's adapter and advances its paging key.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Consumer

class RepostPageConsumer(private val fragment: RepostListFragment, private val page: Int) : Consumer<List<Post>> {
    override fun accept(t: List<Post>) {
        val last = t.lastOrNull()
        // The last post's id becomes the next cursor. An empty page falls back to the original
        // post id.
        fragment.updateLastKey(last?.id ?: fragment.getOriginalPostId())
        // Page 0 replaces the list, and later pages append to it.
        if (page == 0) {
            fragment.adapter.posts.clear()
        }
        fragment.adapter.posts.addAll(t)
        fragment.adapter.notifyDataSetChanged()
    }
}
