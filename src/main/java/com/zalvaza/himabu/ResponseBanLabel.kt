/*
 * Two-line label: fixed text, then getResponseBanUntil for the SettingsBuilderAction's owner.
 */
package com.zalvaza.himabu

internal class ResponseBanLabel(private val owner: SettingsBuilderAction) : () -> String {
    override fun invoke(): String = "responseBanUntil +minutes\n" + MainMenuController.getResponseBanUntil(owner.owner)
}
