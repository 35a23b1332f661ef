/*
 * Closes the edit activity as soon as a user response arrives; the response content itself is
 * never read.
 */
package com.zalvaza.himabu.account.activity

import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Consumer

internal class AccountFinishListener(val activity: AccountEditActivity) : Consumer<GetUserResponse> {
    override fun accept(t: GetUserResponse) = activity.finish()
}
