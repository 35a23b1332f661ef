package app.util

import e.d.b.b_2

fun b_2.ignoreResult(reason: String = "Best-effort completion") {
    // Does nothing; only marks at the call site that the result is deliberately ignored
}
