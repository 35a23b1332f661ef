/*
 * Runs on the main thread once the pin delete call emits a response and reports progress 0 to the
 * presenter.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

internal class PinDeletedConsumer(
    private val action: UnpinDialogAction,
) : Consumer<EmptyResponse> {

    override fun accept(response: EmptyResponse) {
        action.presenter.onProgress(0)
    }
}
