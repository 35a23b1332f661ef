/*
 * Ignores every throwable, so a failed stream ends with no visible effect.
 */
package com.zalvaza.himabu.profile.activity

import io.reactivex.functions.Consumer

internal object NoOpErrorHandler : Consumer<Throwable> {

    override fun accept(error: Throwable) = Unit
}
