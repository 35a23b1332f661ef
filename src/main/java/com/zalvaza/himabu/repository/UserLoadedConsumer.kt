/*
 * Announces a loaded user by posting UserLoginInfo with the user and the login type it was built
 * with.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetUserResponse
import com.zalvaza.himabu.values.LoginType
import com.zalvaza.himabu.values.UserLoginInfo
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

internal class UserLoadedConsumer(private val context: LoginType) : Consumer<GetUserResponse> {
    override fun accept(response: GetUserResponse?) {
        // The !! throws if the response is null.
        EventBus.getDefault().post(UserLoginInfo(response!!.user, context))
    }
}
