/*
 * Error callback for the user refresh that ignores failures, leaving the counts and title already
 * shown in place.
 */
package com.zalvaza.himabu.follow.activity

import io.reactivex.functions.Consumer

internal object NoOpUserErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {}
}
