package com.zalvaza.himabu.setting.item

import android.content.Context
import io.reactivex.functions.Action

internal class AllowMutualAction constructor(
    private val owner: MutualChatToggleItem,
    private val context: Context
) : Action {
    /**
     * Rebinds the owner's switch listener with the stored context, after success or failure.
     */
    override fun run() {
        owner.bindListener(context)
    }
}
