package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

internal class RefreshAfterDeleteConsumer(private val owner: RoomFetchAction) : Consumer<EmptyResponse> {
    override fun accept(response: EmptyResponse) {
        // The response is ignored, and any success reloads the room list without the room.
        owner.fragment.refresh(false)
    }
}
