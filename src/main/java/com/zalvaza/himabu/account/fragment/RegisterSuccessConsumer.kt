/*
 * Handles a successful registration by posting an AccountInputFragment.Placeholder event on the
 * default EventBus. It then tells the fragment's callbacks, if any, that account input is done.
 */
package com.zalvaza.himabu.account.fragment

import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

internal class RegisterSuccessConsumer(
    private val fragment: AccountInputFragment,
) : Consumer<GetUserResponse> {
    override fun accept(value: GetUserResponse) {
        EventBus.getDefault().post(AccountInputFragment.Placeholder())
        AccountInputFragment.getCallbacks(fragment)?.onAccountDone()
    }
}
