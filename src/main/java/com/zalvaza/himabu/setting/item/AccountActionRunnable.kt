/*
 * Adapts a no-argument Kotlin function so that invoking it calls the owner's launchSoundSettings
 * with the captured context.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context

internal class AccountActionRunnable constructor(
    private val owner: SoundSettingItem,
    private val context: Context
) : Function0<Unit> {
    override fun invoke() {
        owner.launchSoundSettings(context)
    }
}
