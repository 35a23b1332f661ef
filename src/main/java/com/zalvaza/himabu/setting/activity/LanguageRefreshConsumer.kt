package com.zalvaza.himabu.setting.activity

import io.reactivex.functions.Consumer

/**
 * Applies the chosen language when Apply is clicked.
 */
class LanguageRefreshConsumer(
    private val activity: LanguageSettingActivity,
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        activity.applySelectedLanguage()
    }
}
