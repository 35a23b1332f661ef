/*
 * Error consumer that discards failures, leaving the screen unchanged when errors occur.
 */
package com.zalvaza.himabu.profile.activity

import io.reactivex.functions.Consumer

internal object NoOpFailureConsumer : Consumer<Throwable> {

    override fun accept(error: Throwable) = Unit
}
