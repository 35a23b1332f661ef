/*
 * Maps any error to an empty string, so auuidSource falls back instead of failing.
 */
package app.idcard

import io.reactivex.functions.Function

internal object EmptyOnError : Function<Throwable, String> {
    override fun apply(t: Throwable): String =
        ""
}
