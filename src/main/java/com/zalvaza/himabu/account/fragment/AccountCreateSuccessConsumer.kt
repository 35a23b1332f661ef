/*
 * Handles a successful user response by ignoring its content and telling the fragment's callbacks,
 * when present, that account input is done.
 */
package com.zalvaza.himabu.account.fragment

import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Consumer

internal class AccountCreateSuccessConsumer(
    private val fragment: AccountInputFragment,
) : Consumer<GetUserResponse> {
    override fun accept(value: GetUserResponse) {
        AccountInputFragment.getCallbacks(fragment)?.onAccountDone()
    }
}
