package app.util

import io.reactivex.disposables.Disposable

fun Disposable.ignoreResult(reason: String = "Best-effort completion") {
    // Does nothing; only marks at the call site that the result is deliberately ignored
}
