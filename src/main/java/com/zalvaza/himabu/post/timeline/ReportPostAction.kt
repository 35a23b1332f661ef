/*
 * Opens the report screen for a post, passing the post and its author as JSON extras, and starts
 * it for a result under REPORT_POST.
 */
package com.zalvaza.himabu.post.timeline

import android.content.Context
import android.content.Intent
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.report.ReportActivity

class ReportPostAction(
    private val presenter: PostActionPresenter,
    private val post: Post,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        // A post with no user opens nothing, since the author is sent alongside the post.
        post.user?.let {
            val intent = Intent(context, ReportActivity::class.java)
            intent.putExtra("type", 444)
            intent.putExtra("post", post.toJson())
            intent.putExtra("user", it.toJson())
            presenter.view.startActivityForResult(intent, ActivityRequest.REPORT_POST.requestCode)
        }
    }
}
