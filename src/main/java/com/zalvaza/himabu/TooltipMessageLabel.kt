/*
 * Builds a two-line label: fixed text, then the flag's current value, for example "true".
 */
package com.zalvaza.himabu

internal class TooltipMessageLabel(private val presenter: MainMenuBuilder) : () -> String{
  override fun invoke(): String {
    return "tooltip should show call posting\n${presenter.controller.prefs.tooltipShouldShowCallPosting}"
  }
}
