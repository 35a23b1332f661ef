/*
 * Sends any error from the save stream to the fragment's error dialog.
 */
package com.zalvaza.himabu.account.fragment

import io.reactivex.functions.Consumer

internal class SaveErrorConsumer(
    private val fragment: AccountInputFragment,
) : Consumer<Throwable> {
    override fun accept(value: Throwable) {
        fragment.showErrorDialog(value)
    }
}
