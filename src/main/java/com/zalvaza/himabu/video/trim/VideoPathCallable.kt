/*
 * Returns the presenter view's video path, or "" when it is null, which NonEmptyStringPredicate
 * then rejects.
 */
package com.zalvaza.himabu.video.trim

import java.util.concurrent.Callable

internal class VideoPathCallable(private val presenter: TrimPresenter) : Callable<String> {

    override fun call(): String {
        return presenter.view.videoPath ?: ""
    }
}
