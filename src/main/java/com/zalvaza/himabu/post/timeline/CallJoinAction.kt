/*
 * Joins the conference call attached to a post, picking video or voice by its call type and
 * optionally asking the user first. With confirmation, an AlertConfig dialog emits a Boolean, an
 * identity predicate lets only true through, and a handler holding this action reads its
 * presenter, activity and post to request the matching call permission. Errors in either dialog
 * chain go to a no-op consumer.
 */
package com.zalvaza.himabu.post.timeline

import android.app.Activity
import com.zalvaza.himabu.R
import com.zalvaza.himabu.model.Post
import jp.bralevio.android.utils.view.AlertConfig

internal class CallJoinAction(
    val presenter: PostActionPresenter,
    val post: Post,
    private val needsConfirmation: Boolean,
    val activity: Activity,
) : () -> Unit {

    override fun invoke() {
        // A post without a conference call makes the click do nothing.
        val conferenceCall = post.conferenceCall ?: return

        // Only the exact string vdo selects video; any other call type takes the voice branch.
        if (conferenceCall.callType == "vdo") {
            // Video call: ask for confirmation before joining when requested.

            if (needsConfirmation) {
                // The !! throws NullPointerException when the post has no user, because the
                // nickname fills the dialog message.
                val username = post.user!!.nickname

                AlertConfig(
                    context = activity,
                    title = null,
                    message = activity.getString(R.string.call_join_alert_video, username),
                    positiveText = activity.getString(R.string.common_join),
                    negativeText = activity.getString(R.string.common_cancel),
                )
                    .asSingle()
                    .filter(ConfirmFilter.instance)
                    .subscribe(VideoJoinConfirmHandler(this), NoOpErrorConsumerB.instance)
            } else {
                presenter.requestVideoCallPermission(activity, post)
            }
        } else {
            // Voice call: ask for confirmation before joining when requested.

            if (needsConfirmation) {
                val username = post.user!!.nickname

                AlertConfig(
                    context = activity,
                    title = null,
                    message = activity.getString(R.string.call_join_alert, username),
                    positiveText = activity.getString(R.string.common_join),
                    negativeText = activity.getString(R.string.common_cancel),
                )
                    .asSingle()
                    .filter(DeleteConfirmFilter.instance)
                    .subscribe(ConfirmCallHandler(this), NoOpErrorConsumerD.instance)
            } else {
                presenter.requestVoiceCallPermission(activity, post)
            }
        }
    }
}
