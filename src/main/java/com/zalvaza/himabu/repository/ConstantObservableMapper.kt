/*
 * Ignores the incoming EmptyResponse and returns the Maybe given at construction, so flatMap runs
 * that request next.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class ConstantObservableMapper<T, R>(private val nextObservable: Maybe<EmptyResponse>) : Function<EmptyResponse, Maybe<EmptyResponse>> {

    override fun apply(it: EmptyResponse): Maybe<EmptyResponse> {
        return nextObservable
    }
}
