/*
 * Sends any error from the reset stream to the fragment's error dialog.
 */
package com.zalvaza.himabu.account.fragment

import io.reactivex.functions.Consumer

internal class ResetErrorConsumer(
    private val fragment: AccountInputFragment,
) : Consumer<Throwable> {
    override fun accept(value: Throwable) {
        fragment.showErrorDialog(value)
    }
}
