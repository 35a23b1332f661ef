/*
 * RxJava action that dismisses the sound helper obtained for the handler's activity.
 */
package com.zalvaza.himabu.setting.activity

import io.reactivex.functions.Action

internal class SoundSettingRunnable(
    private val holder: SoundSelectionHandler
) : Action {

    override fun run() {
        SoundSettingActivity.getSoundHelper(holder.activity).dismiss()
    }

}
