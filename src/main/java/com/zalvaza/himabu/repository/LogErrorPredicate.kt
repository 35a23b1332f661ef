package com.zalvaza.himabu.repository

import io.reactivex.functions.Predicate

/**
 * Reports the error and always returns true.
 */
internal class LogErrorPredicate constructor(val parent: SaveUserConsumer) : Predicate<Throwable> {
    override fun test(error: Throwable): Boolean {
        // Every error is logged, whatever its type, before it is accepted.
        parent.userInteractor.analytics.recordException(error)
        return true
    }

}
