/*
 * Two-line label: fixed text, then the owner's current time offset.
 */
package com.zalvaza.himabu

internal class TimeMinutesLabel(private val owner: ViewBuilderAction) : () -> String {
    override fun invoke(): String = "time +minutes\n" + MainMenuController.getTimeOffset(owner.owner)
}
