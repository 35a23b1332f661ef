/*
 * Invoked as a no-argument function, it opens the post-creation screen built from an existing post
 * by createRepostIntent.
 */
package com.zalvaza.himabu.post.timeline

import android.content.Context
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.post.create.CreatePostActivity

class EditPostAction(private val presenter: PostActionPresenter, private val context: Context, private val post: Post) : () -> Unit {

    override fun invoke() {
        val intent = CreatePostActivity.createRepostIntent(context, post)
        // Started for a result under the POST_CREATE request code so the view gets the outcome
        // back when that screen closes.
        presenter.view.startActivityForResult(intent, ActivityRequest.POST_CREATE.requestCode)
    }
}
