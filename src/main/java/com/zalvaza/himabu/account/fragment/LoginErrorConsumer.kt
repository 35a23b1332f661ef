/*
 * Sends any error from the login stream to the fragment's error dialog.
 */
package com.zalvaza.himabu.account.fragment

import io.reactivex.functions.Consumer

internal class LoginErrorConsumer(
    private val fragment: AccountInputFragment,
) : Consumer<Throwable> {
    override fun accept(value: Throwable) {
        fragment.showErrorDialog(value)
    }
}
