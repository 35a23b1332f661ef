/*
 * Opens the text post-creation screen, passing the possibly null groupId through, and starts it
 * for a result under POST_CREATE.
 */
package com.zalvaza.himabu.post.timeline

import android.content.Context
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.post.create.CreatePostActivity

class GroupPostAction(private val presenter: PostActionPresenter, private val context: Context, private val groupId: Long?) : () -> Unit {

    override fun invoke() {
        val intent = CreatePostActivity.createTextIntent(context, groupId = groupId)
        presenter.view.startActivityForResult(intent, ActivityRequest.POST_CREATE.requestCode)
    }
}
