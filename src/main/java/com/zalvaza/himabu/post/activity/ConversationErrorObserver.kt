/*
 * Routes a failed post or conversation load: a NotFound server error still opens the screen with
 * no post, and any other error shows the activity's error dialog.
 */
package com.zalvaza.himabu.post.activity

import com.zalvaza.himabu.api.error.ServerError
import io.reactivex.functions.Consumer

internal class ConversationErrorObserver(
        private val activity: ConversationActivity,
        private val onlyRelated: Boolean,
        private val onlyRepost: Boolean
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        when (ServerError.getErrorType(error)) {
            ServerError.NotFound -> activity.showConversation(null, null, onlyRelated, onlyRepost)
            else -> activity.showErrorDialog(error)
        }
    }
}
