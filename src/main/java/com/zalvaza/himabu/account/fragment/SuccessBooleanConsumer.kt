/*
 * Ignores the Boolean, so true and false alike trigger onAccountDone on the fragment's callbacks,
 * if any.
 */
package com.zalvaza.himabu.account.fragment

import io.reactivex.functions.Consumer

internal class SuccessBooleanConsumer(
    private val fragment: AccountInputFragment,
) : Consumer<Boolean> {
    override fun accept(value: Boolean) {
        AccountInputFragment.getCallbacks(fragment)?.onAccountDone()
    }
}
