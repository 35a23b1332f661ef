/*
 * When the stream completes, closes the limit-image viewer activity.
 */
package com.zalvaza.himabu.chat.activity

import io.reactivex.functions.Action

class LimitImageFinishAction(val activity: LimitImageViewerActivity) : Action {
    override fun run() {
        this.activity.finish()
    }
}
