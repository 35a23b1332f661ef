/*
 * Sends any error from the password change stream to the fragment's error dialog.
 */
package com.zalvaza.himabu.account.fragment

import io.reactivex.functions.Consumer

internal class ChangePasswordErrorConsumer(
    private val fragment: AccountInputFragment,
) : Consumer<Throwable> {
    override fun accept(value: Throwable) {
        fragment.showErrorDialog(value)
    }
}
