/*
 * Row holder for the tag search list: it claims PostTag items, shows each tag with a leading "#"
 * and its formatted post count, and sends row clicks to the callback its owner passes in.
 */
package com.zalvaza.himabu.post.tag

import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.model.PostTag
import jp.bralevio.android.utils.view.ItemHolder

class PostTagAdapter(
    private val onItemClick: (PostTag) -> Unit
) : ItemHolder<PostTag>(R.layout.item_post_tag) {

    override fun isItemOf(item: Any?): Boolean =
        item is PostTag

    override fun onViewCreated() {
        containerView.onItemClick(onItemClick)
    }

    override fun bindItem(item: PostTag) {
        containerView.findViewById<TextView>(ViewIds.tagText).apply {
            text = "#${item.tag}"
        }
        containerView.findViewById<TextView>(ViewIds.countText).apply {
            text = this@PostTagAdapter.context.getString(R.string.post_tag_count, item.postHashtagsCount)
        }
    }
}
