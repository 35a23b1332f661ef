package com.zalvaza.himabu

import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Consumer

class UserRefreshConsumer(private val owner: AppLifecycleObserver) : Consumer<GetUserResponse> {

    override fun accept(response: GetUserResponse) {
        // The response contents are not read; the server refuses a banned user's fetch, so a
        // successful one lifts the ban kept here.
        owner.ban.clearBan()
    }
}
