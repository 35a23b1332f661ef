package com.zalvaza.himabu.post.timeline

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Runs when the like request is subscribed: the row keeps showing the requested state while the
 * request is on its way.
 */
internal class LikeUpdateConsumer(private val action: LikeToggleAction, private val liked: Boolean) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        LikeToggleFunction(action).applyLiked(liked)
    }
}
