/*
 * Returns a label plus, on a new line, the current idCardCheckRequiredBlockerViewEnabled value.
 */
package com.zalvaza.himabu

internal class IdCardBlockerViewLog(
    private val owner: MainMenuBuilder
) : () -> String {
    override fun invoke(): String =
        "id card check blocker view\n" + MainMenuController.getPrefs(owner.controller).idCardCheckRequiredBlockerViewEnabled.toString()
}
