/*
 * Swallows any error; giving it as onError avoids RxJava's missing-handler exception.
 */
package com.zalvaza.himabu.profile.activity

import io.reactivex.functions.Consumer

internal object NoOpErrorConsumer : Consumer<Throwable> {

    override fun accept(error: Throwable) = Unit
}
