/*
 * Shows the activity's error dialog for a failure anywhere in the like chain, tagged with
 * ErrorAction.Like.
 */
package com.zalvaza.himabu.post.activity

import com.zalvaza.himabu.api.error.ErrorAction
import io.reactivex.functions.Consumer

internal class LikeErrorObserver(
        private val activity: FirstPostPromoteActivity
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        activity.showErrorDialog(t, ErrorAction.Like)
    }
}
