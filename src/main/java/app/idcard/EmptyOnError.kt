package app.idcard

import e.d.d.h_2

internal object EmptyOnError : h_2<Throwable, String> {
    override fun apply(t: Throwable): String =
        ""
}
