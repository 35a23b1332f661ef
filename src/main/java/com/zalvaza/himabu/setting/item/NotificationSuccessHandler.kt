/*
 * On a successful request this handler first stores the requested state in the owner's enabled
 * cache, then calls bindListener with the captured context.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

internal class NotificationSuccessHandler constructor(
    private val owner: NotificationToggleItem,
    private val enabled: Boolean,
    private val context: Context
) : Consumer<EmptyResponse> {
    override fun accept(response: EmptyResponse) {
        owner.setEnabled(enabled)
        owner.bindListener(context)
    }
}
