/*
 * Rx action that hands the captured context back to the owner's bindListener when a request
 * finishes.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import io.reactivex.functions.Action

internal class ChatRequiredRunnable constructor(
    private val owner: ChatRequiredIdCheckToggleItem,
    private val context: Context
) : Action {
    override fun run() {
        owner.bindListener(context)
    }
}
