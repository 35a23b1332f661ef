/*
 * Runs after a successful block call: it adds the blocked id to the repository's local block list
 * preference, then posts a UserBlockEvent on the default EventBus.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.values.UserBlockEvent
import org.greenrobot.eventbus.EventBus
import io.reactivex.functions.Consumer

internal class BlockUserConsumer(
    private val repository: UserRepository2,
    private val id: Long
) : Consumer<EmptyResponse> {

    override fun accept(response: EmptyResponse) = repository.run {
        prefs.localUserBlockList += id
        EventBus.getDefault().post(UserBlockEvent())
    }
}
