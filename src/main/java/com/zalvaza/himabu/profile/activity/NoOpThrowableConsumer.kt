/*
 * Swallows any throwable passed to it; use where errors need no handling.
 */
package com.zalvaza.himabu.profile.activity

import io.reactivex.functions.Consumer

internal object NoOpThrowableConsumer : Consumer<Throwable> {

    override fun accept(error: Throwable) = Unit
}
