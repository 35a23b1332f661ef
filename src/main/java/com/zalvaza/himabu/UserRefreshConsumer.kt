package com.zalvaza.himabu

import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Consumer

class UserRefreshConsumer(private val owner: AppLifecycleObserver) : Consumer<GetUserResponse> {

    override fun accept(response: GetUserResponse) {
        // The response contents are not read; a successful user fetch only refreshes the ban
        // manager.
        owner.getBanManager().refresh()
    }
}
