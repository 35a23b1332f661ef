package com.zalvaza.himabu.setting.activity

import io.reactivex.functions.Consumer

/**
 * Redraws the language list when the stream emits, keeping the current locale.
 */
class LanguageRefreshConsumer(
    private val activity: LanguageSettingActivity,
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        // Re-assigning the current value runs the setter again
        activity.selectedLocale = activity.selectedLocale
    }
}
