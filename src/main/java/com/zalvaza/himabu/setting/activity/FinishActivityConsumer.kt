/*
 * Closes the handler's activity once the request succeeds. The empty response itself is not read.
 */
package com.zalvaza.himabu.setting.activity

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

internal class FinishActivityConsumer(private val holder: SoundSelectionHandler) : Consumer<EmptyResponse> {

    override fun accept(response: EmptyResponse) {

        // 画面を閉じる
        holder.activity.finish()

    }

}
