/*
 * Click handler for the whole reply popup. It opens the post the popup was shown for in
 * ConversationActivity, then closes the popup.
 */
package com.zalvaza.himabu.post.viewholder

import android.view.View
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.post.activity.ConversationActivity

internal class ConversationClickListener(private val owner: ReplyInfoPopup, private val post: Post) : View.OnClickListener {
    override fun onClick(v: View) {
        // 投稿をConversationActivityで開く
        ConversationActivity.startPost(owner.context, post.id, true)
        // Null-safe, because popupWindow may be null.
        owner.popupWindow?.dismiss()
    }
}
