/*
 * Forwards each Boolean to the fragment's callbacks as onStateChanged; it is skipped when there
 * are none.
 */
package com.zalvaza.himabu.account.fragment

import io.reactivex.functions.Consumer

internal class SubmitEnabledConsumer(
    private val fragment: AccountInputFragment,
) : Consumer<Boolean> {
    override fun accept(value: Boolean) {
        AccountInputFragment.getCallbacks(fragment)?.onStateChanged(value)
    }
}
