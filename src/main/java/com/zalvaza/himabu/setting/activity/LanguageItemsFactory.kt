/*
 * Builds a LanguageAdapter whose item clicks go to applyLocale and whose selected item is the one
 * equal to selectedLocale.
 */
package com.zalvaza.himabu.setting.activity

class LanguageItemsFactory(
    private val activity: LanguageSettingActivity,
) : () -> LanguageSettingActivity.LanguageAdapter {
    /**
     * isItemSelected reads activity.selectedLocale each time it is called, so it tracks later
     * changes to that field.
     */
    override operator fun invoke() : LanguageSettingActivity.LanguageAdapter  = LanguageSettingActivity.LanguageAdapter(
        onItemClick = { activity.applyLocale(it) },
        isItemSelected = { it == activity.selectedLocale }
    )
}
