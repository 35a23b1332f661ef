/*
 * Opens the post-creation screen built by createReplyIntent for the given post, started for a
 * result under POST_CREATE so the view gets the result back.
 */
package com.zalvaza.himabu.post.timeline

import android.content.Context
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.post.create.CreatePostActivity

class QuotePostAction(private val presenter: PostActionPresenter, private val context: Context, private val post: Post) : () -> Unit {

    override fun invoke() {
        val intent = CreatePostActivity.createReplyIntent(context, post)
        presenter.view.startActivityForResult(intent, ActivityRequest.POST_CREATE.requestCode)
    }
}
