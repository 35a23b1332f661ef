/*
 * Returns a two-line label made of a fixed caption followed by the tooltipShouldShowHimachat
 * preference from the owner's controller.
 */
package com.zalvaza.himabu

internal class TooltipTextProvider2(private val owner: MainMenuBuilder) : () -> String {

    override fun invoke() = run {
        owner.controller.run {
            "tooltip should show himachat\n" + prefs.tooltipShouldShowHimachat
        }
    }
}
