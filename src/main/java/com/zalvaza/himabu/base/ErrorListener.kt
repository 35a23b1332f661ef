package com.zalvaza.himabu.base

/**
 * How a load ends: onComplete, or onError for an error to show, or onFailure for one to show only when it matters.
 */
interface ErrorListener {
    fun onComplete()

    fun onError(throwable: Throwable)

    fun onFailure(throwable: Throwable)
}
