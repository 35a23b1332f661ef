/*
 * Returns a fixed caption, a newline, and then the current tooltipShouldShowCallTimeline value,
 * for example ending in "true".
 */
package com.zalvaza.himabu

class TooltipTextProvider(private val owner: MainMenuBuilder) : () -> String {
    override fun invoke(): String =
        "tooltip should show call timeline\n" +
                MainMenuController.getPrefs(owner.controller).tooltipShouldShowCallTimeline
}
