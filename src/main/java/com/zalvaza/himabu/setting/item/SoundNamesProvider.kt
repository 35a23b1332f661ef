/*
 * Reads the bot text list from the tooltip item's prefs on every call.
 */
package com.zalvaza.himabu.setting.item

internal class SoundNamesProvider(
    private val itemTooltipSetting: TooltipSettingItem
) : Function0<List<String>> {
    override fun invoke(): List<String> {
        return itemTooltipSetting.prefs.getBotTextList()
    }
}
