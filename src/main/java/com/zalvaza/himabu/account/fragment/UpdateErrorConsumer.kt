package com.zalvaza.himabu.account.fragment

import io.reactivex.functions.Consumer

internal class UpdateErrorConsumer(
    private val fragment: AccountInputFragment,
) : Consumer<Throwable> {
    override fun accept(value: Throwable) {
        // Shows the update failure through the fragment's error dialog.
        fragment.showErrorDialog(value)
    }
}
